package com.gizwits.opensource.appkit.ControlModule;

import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;

/**
 * This activity asks for a 6-digit numeric password and sends it to the device as a hex-encoded
 * command frame.
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    public FrameLayout layout;
    /**
     * After a successful entry, this holds the 12-character hex form of the digits, not the digits
     * as typed.
     */
    public String pwd = "";// 连接密码
    /**
     * This indexes DATA, so it must stay in 0..2. Values 1 and 2 also select which cached data is
     * cleared on OK.
     */
    private int sendthis = 0;
    private String[] DATA = {"D0", "D3", "D4"};

    public boolean level_open = false;

    /**
     * Field initializers copy whatever mDevice holds when the object is built. A later assignment
     * to mDevice does not change these 14 entries.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice};
    /**
     * This indexes gizDevice, so it must stay in 0..13.
     */
    int listsize = 0;

    /**
     * 输入密码弹出框
     */
    public boolean Duodialog(int type) {
        // This is sent before the dialog appears, whatever the user later enters or cancels.
        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0000"), gizDevice[listsize]);
        final View v = View.inflate(this, R.layout.dialog, null);
        final EditText etName = (EditText) v.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        // 创建AlertDialog
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_soft_input).setView(etName).create();

        dialog.setView(v);
        // Outside touches do not close the dialog. The back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final TextView etPwd = (TextView) v.findViewById(R.id.et_pwd);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText("请输入密码");
        Button btnOk = (Button) v.findViewById(R.id.btn_login);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        // 限制输数字
        etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        if (type == 1) {
            etPwd.setText("输入密码错误");
        }
        etPwd.setText("游客初始密码：111111\n");

        btnOk.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String Sign = etName.getText().toString();
                // A length of exactly 6 is required. Anything else only updates the hint text and
                // keeps the dialog open.
                if (Sign.length() > 6) {
                    etPwd.setText("超出最大长度6位数字");
                } else if (Sign.length() < 6) {
                    etPwd.setText("请输入6位有效数字");
                } else {
                    char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                    // The local pwd shadows the field pwd, so the field is assigned through
                    // GosDeviceControlActivity.this.pwd after the loop.
                    String sr = "", pwd = "";
                    int i = 0;
                    // Each pass appends "0" plus one digit, which adds 2 characters, so the loop
                    // runs exactly 6 times. For example, "123456" becomes "010203040506". This
                    // relies on the length check above, because fewer than 6 characters would
                    // index past the array.
                    while (sr.length() < 12) {// 字符数组转为16进制字符串
                        pwd = "0";
                        pwd += bytes[i];
                        sr += pwd;
                        i++;
                    }

                    GosDeviceControlActivity.this.pwd = sr;
                    // Only the OK button clears data_D3 or data_D4 and sets level_open. The
                    // keyboard-action paths below send the same frame but leave both untouched.
                    if (GosDeviceControlActivity.this.sendthis == 1) {
                        GosDeviceControlActivity.data_D3 = null;
                    } else if (GosDeviceControlActivity.this.sendthis == 2) {
                        GosDeviceControlActivity.data_D4 = null;
                    }
                    // The frame is "023500" + sr + "03", which is 18 hex characters. For "123456"
                    // it is 02 35 00 01 02 03 04 05 06 03, so 9 bytes.
                    sendCommand(DATA[sendthis],
                            HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                    // This blocks the UI thread for 50 ms before level_open is set and the dialog
                    // closes.
                    SystemClock.sleep(50);
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The message is shown through ZDYKExit before the dialog is dismissed.
                GosDeviceControlActivity.this.ZDYKExit("取消输入密码，退出设备连接！");
                dialog.dismiss();
            }
        });
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent event) {
                String Sign = etName.getText().toString();
                // Action ids not listed here do nothing, but the event is still reported as
                // handled.
                switch (i) {
                    // Every case repeats the same 6-digit check and encoding as the OK button.
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        if (Sign.length() > 6) {
                            etPwd.setText("超出最大长度");
                        } else if (Sign.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                            String sr = "", pwd = "";
                            int i1 = 0;
                            while (sr.length() < 12) {// 字符数组转为16进制字符串
                                pwd = "0";
                                pwd += bytes[i1];
                                sr += pwd;
                                i1++;
                            }
                            GosDeviceControlActivity.this.pwd = sr;
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            // Only the DONE action pauses 50 ms before dismissing, matching the OK
                            // button's delay.
                            SystemClock.sleep(50);
                            dialog.dismiss();
                        }
                        break;
                }
                return true;
            }
        });
        return true;
    }
}
