package com.gizwits.opensource.ZDYK.ControlModule;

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
import com.gizwits.opensource.ZDYK.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener,
        SeekBar.OnSeekBarChangeListener
{
    public FrameLayout layout;
    public String pwd = "";


    private int sendthis=0;

    /**
     * Command codes picked by sendthis, so sendthis must stay within 0 to 2.
     */
    private String[] DATA={"D0","D3","D4"};
    public boolean level_open = false;
    /**
     * Each slot holds whatever mDevice referenced when this object was built, because the base
     * class fields are set first. Reassigning mDevice later leaves the slots unchanged. listsize
     * must stay within 0 to 13.
     */
    public GizWifiDevice [] gizDevice = {mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice};
    int listsize = 0;


    /**
     * Sends the selected command with a "0000" payload, then opens a password dialog that outside
     * taps cannot close. The dialog closes only on a valid 6-digit entry or on cancel. Always
     * returns true.
     */
    public boolean Duodialog(int fig)
    {
        // The empty payload goes out before the dialog is shown, so it is sent even if the user
        // then cancels.
        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0000"),gizDevice[listsize]);

        View dialogview = View.inflate(this, R.layout.dialog, null);
        EditText et_name =(EditText) dialogview.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(et_name);
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.dialog_soft_input).setView(et_name).create();

        dialog.setView(dialogview);
        dialog.setCanceledOnTouchOutside(false);//点击空白位置不能取消对话框
        dialog.show();//显示
        TextView et_pwd = (TextView) dialogview.findViewById(R.id.et_pwd);
        TextView tv1 = (TextView) dialogview.findViewById(R.id.textView);
        tv1.setText("请输入密码");
        Button btn_login = (Button) dialogview.findViewById(R.id.btn_login);
        Button btn_cancel =(Button)dialogview.findViewById(R.id.btn_cancel);
        // Only the digits 0 to 9 can be typed, so every character later placed after a "0" gives a
        // valid hex pair.
        et_name.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        if(fig == 1)
        {
            et_pwd.setText("输入密码错误");
        }

        et_pwd.setText("游客初始密码：111111\n");

        btn_login.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String user = et_name.getText().toString();
                // Only exactly six characters reach the encoder. On any other length the dialog
                // stays open and shows a hint.
                if(user.length()>6)
                {
                    et_pwd.setText("超出最大长度6位数字");
                }
                else if(user.length()<6)
                {
                    et_pwd.setText("请输入6位有效数字");
                }
                else
                {
                    // Each digit becomes one byte "0d". For example, "123456" gives
                    // "010203040506", which is 12 hex characters or 6 bytes.
                    char [] temp = user.toCharArray();
                    String reverse = "";
                    int i =0;
                    // Each pass adds two characters, so the loop runs exactly six times. This
                    // relies on the length check above, since fewer than six characters would
                    // index past temp.
                    while (reverse.length() < 12){
                        reverse += "0" + temp[i];
                        i++;
                    }
                    pwd = reverse;
                    // For the D3 and D4 commands the stored data is cleared before the password
                    // frame is sent. Only this button path does this; the keyboard actions below
                    // do not.
                    if(sendthis == 1)
                    {
                        GosControlModuleBaseActivity.data_D3=null;
                    }
                    if(sendthis == 2)
                    {
                        GosControlModuleBaseActivity.data_D4=null;
                    }
                    // The frame is the fixed "023500", then the 12 encoded characters, then "03".
                    // That is 20 hex characters, or 10 bytes.
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                    // Blocks the calling thread for 50 ms after sending. level_open is set only on
                    // this button path.
                    SystemClock.sleep(50);
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Cancelling the password also leaves the device connection.
                ZDYKExit("取消输入密码，退出设备连接！");
                dialog.dismiss();
            }
        });

        // Every listed keyboard action repeats the login check and the encoding. An action that is
        // not listed does nothing to the dialog.
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //回车键监听
                String user = et_name.getText().toString();
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_GO:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                    // Only this action waits 50 ms after sending, like the login button.
                    case EditorInfo.IME_ACTION_DONE:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            SystemClock.sleep(50);
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        if(user.length()>6)
                        {
                            et_pwd.setText("超出最大长度");
                        }
                        else if(user.length()<6)
                        {
                            et_pwd.setText("请输入6位有效数字");
                        }
                        else
                        {
                            char [] temp = user.toCharArray();
                            String reverse = "";
                            int i =0;
                            while (reverse.length() < 12){
                                reverse += "0" + temp[i];
                                i++;
                            }
                            pwd = reverse;
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            dialog.dismiss();
                        }
                        break;
                }
                // Returns true for every action, including ones that are not listed, so the
                // keyboard's default handling never runs.
                return true;
            }
        });
        return true;
    }

}
