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
import android.widget.SeekBar;
import android.widget.TextView;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.ZDYK.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备控制界面
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity
        implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        SeekBar.OnSeekBarChangeListener

{
    public FrameLayout layout;
    private List<TextView> list_tv = new ArrayList<TextView>();
    /*保存类型、小数位、限制、限制最大、限制最小*/
    public int type5_type[] = new int[100];
    /**
     * Per-point settings indexed by need[2], 100 slots each. type5_type selects the conversion: 0,
     * 1, 2, 3 and 6 are handled, and any other value is sent without conversion. type5_xiaoshu is
     * the number of decimal places. type5_check == 1 enables the type5_min/type5_max limits, both
     * inclusive.
     */
    public int type5_xiaoshu[] = new int[100];
    public int type5_check[] = new int[100];
    public int type5_max[] = new int[100];
    public int type5_min[] = new int[100];

    private int sendthis = 0;
    private String[] DATA = {"D0", "D3", "D4"};
    /**
     * Field initializers run at construction, so all 14 slots hold whatever mDevice referenced at
     * that moment. Later assignments to mDevice do not update these slots. Sends below always use
     * slot listsize.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;

    /**
     * Builds and shows an entry dialog for one data point, then wires its confirm, cancel and
     * keyboard-action handlers. Only need[2] is read; it indexes the type5_* arrays, so it must
     * lie in 0..99. si == 0 sends the entry as typed. Any other si first writes the entry into
     * list_tv at that index and converts it by type5_type before sending. bianhao is passed
     * through to Write_zi for every send. This method always returns true, so the result says
     * nothing about the entry or the send.
     */
    public boolean dialog(int type, int lenght, final int si, final int bianhao, final int need[]) {
        //xml文件获得对象
        final View view = View.inflate(this, R.layout.dialog, null);
        //控件定义获得对象
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        // Focus and the soft-keyboard request are set up before the dialog exists, so the keyboard
        // can appear together with the dialog.
        setFocusEditTextAndShowSoftInput(etName);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_soft_input)
                .setView(etName)
                .create();
        dialog.setView(view);
        dialog.show();
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        Button button = (Button) view.findViewById(R.id.btn_login);
        Button button1 = (Button) view.findViewById(R.id.btn_cancel);
        // Dialog type 1 limits keys to hex digits and type 2 to octal digits. Type 0 and anything
        // else leave the field unrestricted. Under types 1 and 2 a dot or minus sign cannot be
        // typed.
        switch (type) {
            case 0:
                break;
            case 1:
                etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
                break;
            case 2:
                etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
                break;
            default:
                break;
        }
        final LinearLayout lin = (LinearLayout) view.findViewById(R.id.line);
        // This runs on every layout pass of the field, so lin follows the keyboard as it opens and
        // closes.
        etName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = dialog.getWindow().getDecorView().getRootView().getHeight();

                // A positive gap between the root view height and the bottom of the visible frame
                // means the soft keyboard covers part of the window. lin is shown only while that
                // is true.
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
                String num = etName.getText().toString();
                int xiaoshu = type5_xiaoshu[need[2]];
                // Default bounds are the 16-bit span, 32768 and -32768. The upper bound is
                // inclusive because the test below is imax < ance. Types 6, 1 and 3 widen the
                // bounds to +/-2147483647. The loop then divides both bounds by ten once per
                // decimal place. For example, a 16-bit value with two places allows -327.68 to
                // 327.68, so 300.5 passes and 400 is rejected.
                double imax = 32767 + 1;
                double imin = -32767 - 1;
                // Types 6, 1 and 3 use the wide int range. All other types keep the 16-bit bounds.
                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    imax = Integer.MAX_VALUE;
                    imin = -Integer.MAX_VALUE;
                }
                // Float.parseFloat throws NumberFormatException on empty text or on letters, which
                // the hex key filter can let through.
                float ance = Float.parseFloat(num);
                // When there are zero decimal places, the loop does not run and the bounds stay
                // unscaled.
                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                    imax = imax / 10;
                    imin = imin / 10;
                }
                // An out-of-width entry only sets the message. The dialog stays open and nothing
                // is sent.
                if (imax < ance || ance < imin) {
                    etPwd.setText("输入的数超出范围");
                } else {
                    // The configured min/max are checked only when the flag is 1. Both limits are
                    // inclusive, and they apply after the width check has passed.
                    if (type5_check[need[2]] == 1) {
                        int max = type5_max[need[2]];
                        int min = type5_min[need[2]];
                        if (ance > max || ance < min) {
                            etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                        } else {
                            // With si == 0 nothing is converted. The entry itself goes through
                            // Integer.valueOf, so it must be a plain decimal integer. Also, no
                            // list_tv entry is touched.
                            if (si == 0) {
                                // On this path the dialog closes before the send. On the
                                // converting path below, the send comes first.
                                dialog.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                            } else {
                                // The display gets the entry exactly as typed, before the type
                                // conversion below changes num. The shown text and the sent value
                                // can therefore differ, for example 12.34 shown and 1234 sent.
                                list_tv.get(si).setText(num);
                                //按类型转换数值;发送给设备
                                switch (type5_type[need[2]]) {
                                    case 0:
                                    case 2:
                                        // The decimal point is removed by joining both halves of
                                        // the split, so with two places "12.34" becomes "1234".
                                        // Without this step Integer.valueOf below would receive a
                                        // string containing a dot. An entry with no dot is left as
                                        // typed.
                                        if (xiaoshu > 0 && num.indexOf(".") != -1) {
                                            String[] rer = num.split("\\.");
                                            Log.e("数值", rer[1] + rer[0]);
                                            num = rer[0] + rer[1];
                                        }
                                        break;
                                    case 3:
                                    case 1:
                                        if (xiaoshu > 0 && num.indexOf(".") != -1) {
                                            String[] rer = num.split("\\.");
                                            Log.e("数值", rer[1] + rer[0]);
                                            num = rer[0] + rer[1];
                                        }
                                        break;
                                    // Zero is sent unchanged. Any other value is replaced by the
                                    // string form of Float_To_Hex's result, and Integer.valueOf
                                    // parses that string below.
                                    case 6:
                                        if (!num.equals("0")) {
                                            num = Float_To_Hex(Float.valueOf(num)) + "";
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // DATA[sendthis] selects the first entry while sendthis stays 0.
                                // gizDevice[listsize] likewise uses slot 0 while listsize stays 0.
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                dialog.dismiss();
                            }
                        }
                    } else {
                        // Without the range flag, only the width bounds apply; the send steps
                        // mirror the flagged branch above.
                        if (si == 0) {
                            dialog.dismiss();
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                        } else {
                            list_tv.get(si).setText(num);
                            //按类型转换数值;发送给设备
                            switch (type5_type[need[2]]) {
                                case 0:
                                case 2:
                                    if (xiaoshu > 0 && num.indexOf(".") != -1) {
                                        String[] rer = num.split("\\.");
                                        Log.e("数值", rer[1] + rer[0]);
                                        num = rer[0] + rer[1];
                                    }
                                    break;
                                case 3:
                                case 1:
                                    if (xiaoshu > 0 && num.indexOf(".") != -1) {
                                        String[] rer = num.split("\\.");
                                        Log.e("数值", rer[1] + rer[0]);
                                        num = rer[0] + rer[1];
                                    }
                                    break;
                                case 6:
                                    if (!num.equals("0")) {
                                        num = Float_To_Hex(Float.valueOf(num)) + "";
                                    }
                                    break;
                                default:
                                    break;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                            dialog.dismiss();
                        }
                    }

                }
            }
        });
        // Cancel closes the dialog without sending or touching list_tv.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String num = etName.getText().toString();
                // Here the bounds are never scaled by the decimal places, so the raw entry is
                // tested against 32768 / -32768, or the widened int bounds. With two decimal
                // places, 400 passes here although the confirm button would reject it.
                int imax = 32767 + 1;
                int imin = -32767 - 1;
                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    imax = Integer.MAX_VALUE;
                    imin = -Integer.MAX_VALUE;
                }
                // This parse happens before the action switch. So an empty entry throws for every
                // IME action, including ones the switch ignores.
                float ance = Float.parseFloat(num);
                // Every IME action listed here runs the same check, convert and send sequence.
                // Only some of them also write a log line first.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + lenght);
                        // Out-of-range entries set the message and keep the dialog open; nothing
                        // is sent.
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        // As on the button path, the display shows the entry
                                        // before it is scaled.
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            // Types 0 and 2 are sent as typed on this path, with
                                            // no decimal handling.
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                // Instead of removing a dot, the entry is multiplied
                                                // by ten once per decimal place. For example, with
                                                // two places, "12" is sent as 1200. Integer.valueOf
                                                // requires a whole number here, so an entry with a
                                                // dot throws.
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + lenght);
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + lenght);
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + lenght);
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + lenght);
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        if (imax < ance || ance < imin) {
                            etPwd.setText("超出最大长度");
                        } else {
                            if (type5_check[need[2]] == 1) {
                                int max = type5_max[need[2]];
                                int min = type5_min[need[2]];
                                if (ance > max || ance < min) {
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    if (si == 0) {
                                        dialog.dismiss();
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                                break;
                                            case 3:
                                            case 1:
                                                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                    num = Integer.valueOf(num) * 10 + "";
                                                }
                                                break;
                                            case 6:
                                                if (!num.equals("0")) {
                                                    num = Float_To_Hex(Float.valueOf(num)) + "";
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (si == 0) {
                                    dialog.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                            break;
                                        case 3:
                                        case 1:
                                            for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                                num = Integer.valueOf(num) * 10 + "";
                                            }
                                            break;
                                        case 6:
                                            if (!num.equals("0")) {
                                                num = Float_To_Hex(Float.valueOf(num)) + "";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    // Unlisted actions send nothing and leave the dialog open, but they are still
                    // consumed by the return below.
                    default:
                        break;
                }
                // Returning true consumes every editor action, including unlisted ones. So the
                // keyboard's default handling, such as moving focus on NEXT or closing on DONE,
                // never runs for this field.
                return true;
            }
        });
        return true;
    }
}
