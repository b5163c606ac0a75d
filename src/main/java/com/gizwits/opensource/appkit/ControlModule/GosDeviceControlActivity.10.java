package com.gizwits.opensource.appkit.ControlModule;

import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Control screen that collects a value in a dialog, checks it against per-item metadata in the
 * type5_ arrays and sends it to the device through sendCommand. It also registers itself as a
 * click, editor-action and seek-bar listener.
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    public FrameLayout layout;
    /**
     * Value labels addressed by the s argument of dialog. s must be below the list size, or get(s)
     * throws IndexOutOfBoundsException.
     */
    private List<TextView> list_tv=new ArrayList<TextView>();

    /**
     * Per-item metadata, all indexed by need[2] in dialog, so that index must stay in 0..99. The
     * type codes 6, 1, 3, 0 and 2 choose the range and the value conversion below.
     */
    public int type5_type[] = new int[100];//数据类型
    /**
     * Number of decimal places for an item. 0 means the value is sent as a whole number, as typed.
     */
    public int type5_xiaoshu[] = new int[100];//小数点
    /**
     * A value of 1 turns on the inclusive type5_min..type5_max check for that item. Any other
     * value skips that check.
     */
    public int type5_check[] = new int[100];//数据校验
    public int type5_max[] = new int[100];
    public int type5_min[] = new int[100];
    /**
     * Index into DATA, so it must stay in 0..2.
     */
    private int sendthis = 0;

    private String[] DATA = {"D0", "D3", "D4"};
    /**
     * Each slot holds the value mDevice had when this instance's field initializers ran, which is
     * after the superclass constructor. Later assignments to mDevice do not reach these slots. The
     * array is indexed by listsize, so that must stay in 0..13.
     */
    public GizWifiDevice gizDevice[] = {mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};

    /**
     * Selects the gizDevice slot that every send in dialog uses.
     */
    int listsize = 0;

    // Shows an input dialog, checks the typed value against the limits of the selected item
    // and sends the resulting command to the device.
    public boolean dialog(final int aa, final int x, final int s, final int y, final int[] need) {
        // aa picks the allowed keys and x is only logged. s chooses between a raw send (0) and a
        // label update with conversion (any other value). y goes to Write_zi, and need[2] indexes
        // the type5_ arrays. The user's input is handled later by the listeners set up here.
        final EditText editText;
        View view = View.inflate(this, R.layout.dialog, null);
        editText = (EditText) view.findViewById(R.id.et_name);

        // Focus and the keyboard request are set up before the dialog is shown, using the style
        // meant for soft input.
        setFocusEditTextAndShowSoftInput(editText);
        final AlertDialog alertDialog2 = new AlertDialog.Builder(this, R.style.dialog_soft_input).setView(editText).create();

        alertDialog2.setView(view);
        alertDialog2.show();
        // Shows the validation messages. A failed check leaves the dialog open with the reason
        // written here.
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        final Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // aa 1 allows only hex digits and aa 2 only octal digits. Any other value keeps the key
        // handling the layout gives. With aa 1 or 2, neither '.' nor '-' can be typed.
        if (aa == 1) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        } else if (aa == 2) {
            editText.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }
        final LinearLayout lin = (LinearLayout) view.findViewById(R.id.line);
        // Runs on every layout pass of the dialog. A positive gap between the window height and
        // the bottom of the visible frame means something, typically the soft keyboard, covers the
        // lower part. lin is shown only while that is so.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                alertDialog2.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = alertDialog2.getWindow().getDecorView().getRootView().getHeight();

                // Worked example: a root height of 1920 and a visible bottom of 1100 give 820, so
                // lin becomes visible. With nothing covering the window, the bottom equals the
                // height and the gap is 0.
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 0) {
                    lin.setVisibility(View.VISIBLE);

                } else {
                    lin.setVisibility(View.GONE);

                }
            }
        });

        // Confirm button: check the value, update the label if s is not 0, convert the value and
        // send it.
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int max;
                int min;
                String value = editText.getText().toString();
                double max2;
                double min2;
                float value2;

                // Types 6, 1 and 3 get the full int span. All other types get ±32768.
                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    max2 = 2147483647;
                    min2 = -2147483647;
                } else {
                    max2 = 32768;
                    min2 = -32768;
                }

                // The text must be a decimal number. Empty text throws NumberFormatException here,
                // before any check runs.
                value2 = Float.parseFloat(value);

                int type5xiaoshu = type5_xiaoshu[need[2]];

                // Shrinks the span by one decimal place per step. Example: 32768 with 2 places
                // becomes 327.68.
                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                    max2 = max2 / 10;
                    min2 = min2 / 10;
                }

                if (max2 < value2 && value2 < min2) {
                    etPwd.setText("输入的数超出范围");
                    return;
                } else if (type5_check[need[2]] == 1) {
                    max = type5_max[need[2]];
                    min = type5_min[need[2]];

                    // Both bounds are inclusive and are compared as float against the typed value.
                    if (value2 > max || value2 < min) {
                        etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                        return;
                    } else {
                        // With s 0 the dialog closes first and the typed text goes straight to
                        // Integer.valueOf, so it must be whole-number text. No label is updated
                        // and no decimal or float conversion happens.
                        if (s == 0) {
                            alertDialog2.dismiss();
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                        } else {
                            // The label shows the text as typed, before conversion.
                            list_tv.get(s).setText(value);

                            String push_value = value;

                            // Float items: any text other than exactly "0" goes through
                            // Float_To_Hex. The int it returns is sent as its decimal string,
                            // which Integer.valueOf reads back below. "0.0" does not match "0", so
                            // it is converted too.
                            if (type5_type[need[2]] == 6) {//浮点型
                                if (!value.equals("0")) {

                                    int value_ = Float_To_Hex(Float.valueOf(value));
                                    push_value = value_ + "";
                                }
                            } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {
                                if (type5_xiaoshu[need[2]] > 0) {
                                    // Drops the point by joining the whole and fraction parts:
                                    // "12.34" becomes "1234". The fraction digits are used as
                                    // typed, with no padding to type5_xiaoshu places.
                                    if (value.indexOf(".") != -1) {
                                        String[] _value = value.split("\\.");
                                        Log.e("数值", _value[1] + _value[0]);
                                        push_value = _value[0] + _value[1];
                                    } else {
                                        push_value = value;
                                    }
                                } else {// x.xx表示小数  否则
                                    push_value = value;
                                }
                            }
                            // Sent after the label update. The dialog closes only if parsing and
                            // sendCommand return normally.
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                            alertDialog2.dismiss();

                        }
                    }
                } else {

                    // Same flow as the checked branch above, without the min/max test.
                    if (s == 0) {
                        alertDialog2.dismiss();
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                    } else {
                        list_tv.get(s).setText(value);


                        String push_value = value;

                        if (type5_type[need[2]] == 6) {//浮点型
                            if (!value.equals("0")) {

                                int value_ = Float_To_Hex(Float.valueOf(value));
                                push_value = value_ + "";
                            }
                        } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {
                            if (type5_xiaoshu[need[2]] > 0) {
                                if (value.indexOf(".") != -1) {
                                    String[] _value = value.split("\\.");
                                    Log.e("数值", _value[1] + _value[0]);
                                    push_value = _value[0] + _value[1];
                                } else {
                                    push_value = value;
                                }
                            } else {// x.xx表示小数  否则
                                push_value = value;
                            }
                        }

                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                        alertDialog2.dismiss();

                    }
                }

            }
        });
        // Cancel only closes the dialog. Nothing is sent and no label changes.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();

            }
        });
        // Keyboard action path. For action ids 0 to 6 it runs the same checks and sends as the
        // confirm button, but with its own conversion rules.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int max;
                int min;

                // Unlike the button path, these bounds stay integers and are not scaled by decimal
                // places.
                int max2;
                int min2;

                float value2;

                String value = editText.getText().toString();

                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    max2 = 2147483647;
                    min2 = -2147483647;
                } else {
                    max2 = 32768;
                    min2 = -32768;
                }

                // Parsed before the switch, so for any action id, empty or non-numeric text throws
                // NumberFormatException.
                value2 = Float.parseFloat(value);

                // Ids 0 to 6 match the EditorInfo IME_ACTION_ constants from UNSPECIFIED to DONE,
                // and all of them run identical code. Ids 1 and 6 only skip the log line.
                switch (actionId) {
                    case 0:
                        // x appears only in this log text and limits nothing.
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + x);
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);

                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        // For types 1 and 3 the whole number is multiplied by 10
                                        // once per decimal place: "12" with 2 places becomes
                                        // "1200". Types 0 and 2 are sent unscaled here, unlike the
                                        // button path. Each step needs whole-number text, and int
                                        // multiplication wraps past 2147483647 without an error.
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 1:
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 2:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + x);
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 3:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + x);
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 4:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + x);
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 5:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + x);
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 6:
                        if (max2 < value2 && value2 < min2) {
                            etPwd.setText("超出最大长度");
                            return true;
                        } else if (type5_check[need[2]] == 1) {
                            max = type5_max[need[2]];
                            min = type5_min[need[2]];

                            if (value2 > max || value2 < min) {
                                etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                return true;
                            } else {
                                if (s == 0) {
                                    alertDialog2.dismiss();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                        for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                            push_value = (Integer.valueOf(push_value) * 10) + "";
                                        }
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(value))), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {//X.XX表示小数
                                    for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                                        push_value = (Integer.valueOf(push_value) * 10) + "";
                                    }
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(y, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    // Other action ids, such as IME_ACTION_PREVIOUS, do nothing, but the event is
                    // still reported as handled.
                    default:

                        break;
                }

                // Returning true consumes the action, so the editor does not run its default
                // behaviour for it.
                return true;
            }
        });
        // Always true. What the user enters is dealt with only through the listeners.
        return true;
    }
}
