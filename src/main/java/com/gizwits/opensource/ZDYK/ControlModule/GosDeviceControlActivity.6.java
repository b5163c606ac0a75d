package com.gizwits.opensource.ZDYK.ControlModule;

import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.ZDYK.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;

/**
 * Control screen that sends a six-digit code to a device through a dialog, and turns device status
 * bytes into one string per bit.
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    public FrameLayout layout;
    private int thisContent = 0;
    private int sendthis = 0;
    /**
     * Data point names passed to sendCommand. sendthis picks one, so it must stay within 0 to 2.
     */
    private String[] DATA = {"D0", "D3", "D4"};
    /**
     * Bit counts indexed by thisContent. getWei reads wei[thisContent] as the number of bits to
     * unpack.
     */
    public int[] wei = new int[102];
    public boolean level_open = false;
    /**
     * Filled from mDevice when the instance is built, so a later change to mDevice is not seen
     * here. Indexed by listsize, which must stay within 0 to 13.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;

    /**
     * Shows a dialog that takes exactly six digits and a type choice. It sends one frame to
     * gizDevice[listsize] on DATA[sendthis] and sets level_open. It always returns true, whether
     * or not anything was sent.
     */
    public boolean Duodialog() {
        final AlertDialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_soft_input);
        View view = View.inflate(this, R.layout.dialog1, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        builder.setView(etName);
        dialog = builder.create();
        dialog.setView(view);
        // Touching outside does not close the dialog. Only cancel or a successful send dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        final LinearLayout lin = (LinearLayout) view.findViewById(R.id.line);
        Button button = (Button) view.findViewById(R.id.btn_login);
        final Button button1 = (Button) view.findViewById(R.id.btn_cancel);
        final RadioButton btn1 = (RadioButton) view.findViewById(R.id.nan);
        final RadioButton btn2 = (RadioButton) view.findViewById(R.id.nv);
        // Only the digits 0 to 9 can be typed, so each hex pair built below is in the range 00 to
        // 09.
        etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        etName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame shrinks when the soft keyboard is up. A bottom gap above zero
                // means the keyboard covers part of the window, and the extra layout is shown.
                dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = dialog.getWindow().getDecorView().getRootView().getHeight();
                //计算被遮挡的高度
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 0) {
                    lin.setVisibility(View.VISIBLE);
                } else {
                    lin.setVisibility(View.GONE);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etName.getText().toString();
                // Exactly six characters are required. The padding loop below reads six characters
                // and would run past a shorter array.
                if (s.length() > 6) {
                    etPwd.setText("超出最大长度6位数字");
                } else if (s.length() < 6) {
                    etPwd.setText("请输入6位有效数字");
                } else {
                    int j = 0;
                    char[] ss = s.toCharArray();
                    String str = "";
                    // Each digit gets a leading "0", which gives six hex bytes. For example,
                    // "123456" becomes "010203040506".
                    while (str.length() < 12) {
                        str = str + "0" + ss[j++];
                    }
                    if (btn1.isChecked()) {
                        // The frame is 02 35, then type 01 or 02, then the six digit bytes, then
                        // 03, nine bytes in all. For type 01 and "123456" it is 02 35 01 01 02 03
                        // 04 05 06 03.
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                    } else if (btn2.isChecked()) {
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                    } else {
                        etPwd.setText("请选择需要修改的类型！");
                        // Returning here keeps the dialog open and leaves level_open unchanged.
                        return;
                    }
                    // Set only after a frame has been passed to sendCommand.
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each IME action listed below repeats the checks and the send of the confirm button.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int j;
                String s = etName.getText().toString();
                // An IME action not listed here sends nothing, but the event is still consumed by
                // the return below.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE://点击完成事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                // Returning true here keeps the dialog open without sending when
                                // no type is selected.
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT://点击下一个按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH://点击搜索按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:  //点击发送按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_UNSPECIFIED://未指定动作时触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NONE://无动作时触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_GO://点击前往按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                }
                return true;
            }
        });
        return true;
    }

    /**
     * 解析字节数组 转2进制数组
     */
    public String[] getWei(byte[] info) {
        // Holds one "0" or "1" per bit. Slots past wei[thisContent] stay null, and a count above
        // 100 ends in the catch below.
        String[] ss = new String[100];
        String s = "";
        String result = "";
        try {
            // Bytes needed for the bit count, rounded up. For example, 10 bits needs 2 bytes, 16
            // needs 2, and 17 needs 3. info must hold at least this many bytes.
            int a = wei[thisContent] % 8 == 0 ? wei[thisContent] / 8 : wei[thisContent] / 8 + 1;
            for (int i = 0; i < a; i++) {
                // A zero byte goes straight to eight zeros, the same result the padding below
                // would give.
                if ((int) info[i] == 0) {
                    result = "00000000";
                } else {
                    // Masking with 0xFF stops negative bytes from sign-extending. 0x85 gives
                    // "10000101" rather than a 32-character string.
                    result = Integer.toBinaryString(info[i] & 0xFF);
                    Log.e("解析后的数据1", result);
                    // Left-pads to 8 characters so every byte adds a fixed width. For example, 5
                    // gives "101", which is padded to "00000101".
                    if (result.length() < 8) {
                        for (int j = result.length(); j < 8; j++) {
                            result = "0" + result;
                        }
                    }
                }
                s += result;
            }
            char[] chars = s.toCharArray();
            // Bits are taken most significant first within each byte, and the extra bits of the
            // last byte are dropped. For 10 bits, 0xC0 0x40 gives 1100000001.
            for (int i = 0; i < wei[thisContent]; i++) {
                ss[i] = "" + chars[i];
            }
        } catch (Exception e) {
            // An index past info or past 100 bits ends up here and calls ZDYKExit with "错误101".
            // After that call, ss is returned partly filled.
            ZDYKExit("错误101");
        }
        return ss;
    }

}
