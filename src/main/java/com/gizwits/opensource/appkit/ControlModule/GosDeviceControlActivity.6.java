package com.gizwits.opensource.appkit.ControlModule;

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
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;

/**
 * 模组Demo控制页面
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {


    
    
    public FrameLayout layout;
    
    private int thisContent = 0;    
    /**
     * sendthis is an index into DATA, so only 0 to 2 select a channel name.
     */
    private int sendthis =0;  
    /**
     * These are the channel names passed as the first argument of sendCommand.
     */
    private String[] DATA = new String[]{"D0", "D3", "D4"};   
    /**
     * wei holds a channel count for each content index, and getWei reads it at thisContent.
     */
    public int[] wei = new int[102];
    public boolean level_open =false;
    //定义一个数组 存放已扫描出来的联动设备
    public GizWifiDevice[]gizDevice  = new GizWifiDevice[]{mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,};
    //判断数组大小
    int listsize = 0;
   
    /**
     * Builds and shows the six-digit entry dialog. Every path out of the dialog is the send,
     * cancel or keyboard-action handler below. The method itself always returns true.
     */
    public boolean Duodialog() { 

        View view  = View.inflate(GosDeviceControlActivity.this, R.layout.dialog1,null);
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName); // 输入框获取焦点并显示软键盘
        final AlertDialog dialog = new AlertDialog.Builder(GosDeviceControlActivity.this, R.style.dialog_soft_input).setView(etName).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);   //点击dialog以外不会使dialog消失            
        dialog.show();

        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        final LinearLayout lin = (LinearLayout) view.findViewById(R.id.line);

        Button button = (Button) view.findViewById(R.id.btn_login);
        Button button_cancel = (Button) view.findViewById(R.id.btn_cancel);
        final RadioButton btn1 = (RadioButton) view.findViewById(R.id.nan);
        final RadioButton btn2 = (RadioButton) view.findViewById(R.id.nv);

        // Only digits can be typed. That keeps every character a valid hex nibble when it is
        // spliced into the command string below.
        etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));  //添加特定输入内容

        //软键盘监听：键盘弹出时显示 lin，收起时隐藏
        etName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                //获得dialog 中view的大小
                dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //屏幕高度
                int screenHeight = dialog.getWindow().getDecorView().getRootView().getHeight();
                //键盘高度
                int heightDifference = screenHeight - r.bottom;
                // A positive gap between the root height and the visible frame's bottom means the
                // soft keyboard is covering part of the window.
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
                String navigationCode = etName.getText().toString();
                // The code must be exactly 6 characters. The loop below reads ab[0] to ab[5] and
                // depends on this check having passed.
                if (navigationCode.length() > 6) {
                    etPwd.setText("超出最大长度6位数字");
                } else if (navigationCode.length() < 6) {
                    etPwd.setText("请输入6位有效数字");
                } else {
                    char[] ab = navigationCode.toCharArray();
                    int i = 0;
                    String ac = "";
                    // Each digit gets a leading "0", so 6 digits become 12 hex characters, or 6
                    // bytes of 0x00 to 0x09. For example, "123456" becomes "010203040506".
                    while (ac.length() < 12) {
                        ac += "0" + ab[i];
                        i++;
                    }
                    // The frame is "0235", then a type byte (01 for btn1, 02 for btn2), then the 6
                    // digit bytes, then "03". That is 20 hex characters, or 10 bytes, sent on
                    // channel DATA[sendthis] to gizDevice[listsize].
                    if (btn1.isChecked()) {
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                    } else if (btn2.isChecked()) {
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                    } else {
                        // If neither type is checked, nothing is sent and the dialog stays open.
                        etPwd.setText("请选择需要修改的类型！");
                        return;
                    }
                    // level_open is set only after a command has been sent.
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });
        //取消按键
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //绑定监听
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String navigationCode = etName.getText().toString();
                int i = 0;
                String ac = "";
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] ab = navigationCode.toCharArray();
                            while (ac.length() < 12) {
                                ac += "0" + ab[i];
                                i++;
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                // This break leaves the switch, which skips level_open and
                                // dismiss, so the dialog stays open.
                                break;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            char[] ab = navigationCode.toCharArray();
                            while (ac.length() < 12) {
                                ac += "0" + ab[i];
                                i++;
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                break;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else{
                        char[] ab = navigationCode.toCharArray();
                        while (ac.length() < 12) {
                            ac += "0" + ab[i];
                            i++;
                        }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                break;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else{
                        char[] ab = navigationCode.toCharArray();
                        while (ac.length() < 12) {
                            ac += "0" + ab[i];
                            i++;
                        }
                           if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                               sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                break;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else{
                        char[] ab = navigationCode.toCharArray();
                        while (ac.length() < 12) {
                            ac += "0" + ab[i];
                            i++;
                        }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                break;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                        char[] ab = navigationCode.toCharArray();
                        while (ac.length() < 12) {
                            ac += "0" + ab[i];
                            i++;
                        }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                break;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        if (navigationCode.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (navigationCode.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else{
                        char[] ab = navigationCode.toCharArray();
                        while (ac.length() < 12) {
                            ac += "0" + ab[i];
                            i++;
                        }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"01"+ac+"03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0235"+"02"+ac+"03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                break;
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
     * Expands packed flag bytes into one "0"/"1" string per channel, most significant bit first.
     * wei[thisContent] gives the channel count. The result has 100 slots, and those past the
     * channel count stay null.
     */
    public String[] getWei(byte[] data){
    	String[] da;
    	da = new String[100];

		try {
	    	
			// This is the number of bytes needed, rounded up. For example, 10 channels need 2
			// bytes and 16 channels need 2 bytes.
			int er=wei[thisContent]%8==0?wei[thisContent]/8:wei[thisContent]/8+1; //看通道数

			String ll="";               

			for (int i = 0; i < er; i++) {  
		    	String byt;
				// A zero byte is written as eight zeros directly. The padding below would give the
				// same result.
				if(data[i]==0){
					byt="00000000";
				}else{
					   // Masking with 0xFF keeps negative bytes from sign-extending. For example,
					   // (byte)0x85 gives "10000101" instead of a 32-bit string.
					   byt = Integer.toBinaryString(data[i]& 0xFF);

						Log.e("解析后的数据1", byt);	

		    	     // toBinaryString drops leading zeros, so they are added back to make exactly
		    	     // 8 characters. For example, 0x05 gives "101", which becomes "00000101".
		    	     if(byt.length()<8)

		    	         for(int n=byt.length();n<8;n++)

		    	             byt="0"+byt;
				}
				ll+=byt;
			}
			char[] nb=ll.toCharArray();
			// Only the first wei[thisContent] bits are copied. Any padding bits in the last byte
			// are ignored.
			for (int k = 0; k < wei[thisContent]; k++) {
				da[k] = nb[k]+"";
			}
			     
		} catch (Exception e) {
			// Any failure, such as data being shorter than er bytes, calls ZDYKExit. The partly
			// filled array is still returned.
			ZDYKExit("错误101");
		}
 		return da;

    }



}
