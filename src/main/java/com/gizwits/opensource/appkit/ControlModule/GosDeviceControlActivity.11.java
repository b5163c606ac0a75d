package com.gizwits.opensource.appkit.ControlModule;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备控制界面
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity
		implements View.OnClickListener, TextView.OnEditorActionListener,SeekBar.OnSeekBarChangeListener{

	public int[] type_type,type_x,type_y,type_w,type_h;
	public float Width,Height;
	public FrameLayout layout;

	private TextView tv_number;
	private Bitmap bitmap;
	private ImageView img_btn;
	VideoView video;

	private List<TextView> list_tv = new ArrayList<TextView>();
	private List<ImageView> list_img = new ArrayList<ImageView>();
	private List<String> list = new ArrayList<String>();
	private int[] stop_img = new int[50];
	private int sendthis = 0;
	private String[] DATA = {"D0", "D3", "D4"};
	private int stopNumber = 0;
	/**
	 * Each slot copies the value mDevice held when this instance's fields were initialized, and
	 * later assignments to mDevice do not reach this array. It is indexed by listsize, so valid
	 * indexes are 0 to 13.
	 */
	public GizWifiDevice[] gizDevice={mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice};
	int listsize=0;

	public boolean Duodialog(int ID,final int typemax,final int typeclick,final int[] ef)
	{
		View view=View.inflate(GosDeviceControlActivity.this, R.layout.dialog,null);
		final EditText et_name=((EditText)view.findViewById(R.id.et_name));
		setFocusEditTextAndShowSoftInput(et_name);
		final AlertDialog dialog=new AlertDialog.Builder(GosDeviceControlActivity.this,R.style.dialog_soft_input).setView(et_name).create();
		dialog.setView(view);
		dialog.show();
		final TextView et_pwd=(TextView)view.findViewById(R.id.et_pwd);
		Button login=(Button) view.findViewById(R.id.btn_login);
		Button cancel=(Button) view.findViewById(R.id.btn_cancel);
		// ID chooses the accepted characters: 0 for decimal, 1 for hexadecimal, 2 for octal. Any
		// other ID leaves the field unrestricted.
		if(ID==0)
		{	
			et_name.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		}
		if(ID==1)
		{	
			et_name.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
		}
		if(ID==2)
		{	
			et_name.setKeyListener(DigitsKeyListener.getInstance("01234567"));
		}
		final LinearLayout lin=(LinearLayout)view.findViewById(R.id.line);

		// 软键盘弹出时显示 lin，收起时隐藏
		et_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r=new Rect();
				dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight=dialog.getWindow().getDecorView().getRootView().getHeight();
				// A positive gap between the root view's height and the visible frame's bottom is
				// taken as the soft keyboard being open. The listener stays attached, so this
				// check runs on every layout pass.
				int heightDifference=screenHeight-r.bottom;
				if(heightDifference>0)
				{
					lin.setVisibility(View.VISIBLE);
				}
				else
				{
					lin.setVisibility(View.GONE);
				}

			}
		});
				
				login.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String content = et_name.getText().toString();
						// Input longer than typemax keeps the dialog open and shows the message
						// instead of sending.
						if(content.length()>typemax){
							et_pwd.setText("超出最大长度");
							return;
						}
						// When typeclick is 0 the dialog closes before the command is sent;
						// otherwise the command is sent first and the dialog closes after.
						if(typeclick==0){
							dialog.dismiss();
							// sendthis selects the entry from DATA, so it must stay between 0 and
							// 2.
							sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
						}else{
							sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
							dialog.dismiss();
						}
						if(ef[3]==0x03){

						}
					}
				});
				
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
					{
						String content = et_name.getText().toString();
						// Every listed IME action takes the same path as the login button. Any
						// other action id sends nothing but is still consumed.
						switch (actionId)
						{
							case EditorInfo.IME_ACTION_DONE:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_GO:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_NEXT:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_NONE:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_SEARCH:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_SEND:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_UNSPECIFIED:
								if(content.length()>typemax){
									et_pwd.setText("超出最大长度");
								} else
								if(typeclick==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ef[4],Integer.valueOf(content))), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
						}

						return true;//returning true here marks the event as handled
					}
				});

		// Always returns true, whether or not anything is sent later.
		return true;
	}

	public void setFocusEditTextAndShowSoftInput(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// showSoftInput is called on every global layout, not just once, because this listener is
		// never removed.
		editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
			}
		});
	}

	private TextView Textview(int and,int show,String color){
		tv_number=new TextView(GosDeviceControlActivity.this);
		tv_number.setId(and);
		// List.set does not grow a list, so list_tv and list must already hold more than and
		// entries.
		list_tv.set(and,tv_number);
		list.set(and, "1");
		// The type_* values are scaled by Width and Height and truncated; e.g. type_x=100 with
		// Width=1.5 gives a left margin of 150 px.
		FrameLayout.LayoutParams textlayout=new FrameLayout.LayoutParams((int)(Width*type_w[and]),(int)(Height*type_h[and]));
		textlayout.gravity= Gravity.LEFT|Gravity.TOP;
		textlayout.leftMargin=(int)(type_x[and]*Width);
		textlayout.topMargin=(int)(type_y[and]*Height);
		// This uses whatever the bitmap field holds at call time, so crop it first with Poly or
		// uodate.
		tv_number.setBackground(new BitmapDrawable(bitmap));
		// color is the hex digits without the leading '#', e.g. "FF0000".
		tv_number.setTextColor(Color.parseColor("#"+color));
		tv_number.setGravity(Gravity.CENTER);
		tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		layout.addView(tv_number, textlayout);
				return tv_number;
	}
private ImageView Imageview(int and){
	img_btn=new ImageView(GosDeviceControlActivity.this);
	img_btn.setId(and);
	list_img.set(and, img_btn);
	// stop_img holds 50 entries, so this overload can run at most 50 times before stopNumber runs
	// past its end.
	stop_img[stopNumber]=and;
	stopNumber++;
	list.set(and, "1");
	FrameLayout.LayoutParams font=new FrameLayout.LayoutParams((int)(Width*type_w[and]),(int)(Height*type_h[and]));
	font.gravity= Gravity.LEFT|Gravity.TOP;
	font.leftMargin=(int)(type_x[and]*Width);
	font.topMargin=(int)(type_y[and]*Height);
	img_btn.setImageBitmap(bitmap);
	img_btn.setId(and);
	layout.addView(img_btn, font);
	return img_btn;}

	/**
	 * Unlike the single-argument overload, this one records nothing in list_img or stop_img. It
	 * fills wide by high from the top-left corner, and FIT_XY stretches the bitmap to that size.
	 */
	private ImageView Imageview(int and,int wide, int high){
		img_btn=new ImageView(GosDeviceControlActivity.this);
		img_btn.setId(and);
		list.set(and, "1");
		Log.e("手机尺寸","高:"+high+"；宽:"+wide);
		FrameLayout.LayoutParams font=new FrameLayout.LayoutParams(wide,high);
		font.gravity= Gravity.LEFT|Gravity.TOP;
		font.leftMargin=0;
		font.topMargin=0;
		img_btn.setImageBitmap(bitmap);
		img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
		img_btn.setId(and);
		layout.addView(img_btn, font);
		return img_btn;
	}

	/**
	 * This uses the same full-size placement as the three-argument ImageView overload, with no
	 * entry in list_img or stop_img.
	 */
	private VideoView Videoview(int and,int wide, int high){
		video=new VideoView(GosDeviceControlActivity.this);
		video.setId(and);
		list.set(and, "1");
		Log.e("手机尺寸","高:"+high+"；宽:"+wide);
		FrameLayout.LayoutParams font=new FrameLayout.LayoutParams(wide,high);
		font.gravity= Gravity.LEFT|Gravity.TOP;
		font.leftMargin=0;
		font.topMargin=0;
		video.setId(and);
		layout.addView(video, font);
		return video;
	}
	/**
	 * Replaces the bitmap field with strip id of a size-strip split, so later views use only that
	 * strip.
	 */
	private void Poly(int id,int size){
		bitmap=cropBitmap(bitmap, id, size);
	}
	/**
	 * Takes one strip from a three-strip split of bm and leaves the bitmap field untouched.
	 */
	private Bitmap uodate(int id,Bitmap bm){
		return cropBitmap(bm, id, 3);
	}
	private void uodate(int num,int id){
		// The number passed to cropBitmap sets how many strips the image is cut into. Type codes
		// not listed here leave bitmap unchanged.
		switch (type_type[num]) {
			case 1:
				bitmap = cropBitmap(bitmap, id, 4);
				break;
			case 3:
				bitmap = cropBitmap(bitmap, id, 2);
				break;
			case 4:
				bitmap = cropBitmap(bitmap, id, 4);
				break;
			case 6:
				bitmap = cropBitmap(bitmap, id, 2);
				break;
			case 9:
				bitmap = cropBitmap(bitmap, id, 7);
				break;
			case 10:
				bitmap = cropBitmap(bitmap, id, 7);
				break;
			case 15:
				bitmap = cropBitmap(bitmap, id, 3);
				break;
			case 16:
				bitmap = cropBitmap(bitmap, id, 4);
				break;
			case 17:
				bitmap = cropBitmap(bitmap, id, 7);
				break;
		}
	}
	/**
	 *
	 * @param bitmap 原图
	 * @param num 要取的那一块的序号
	 * @param wherenum 图片纵向切割的份数
	 * @return 切割得到的第 num 块图片
	 */
	private Bitmap cropBitmap(Bitmap bitmap, int num,int wherenum) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int where=h/wherenum;

		// Strip num spans rows where*num to where*num+where-1 at full width; e.g. h=700,
		// wherenum=7 gives where=100, so num=2 covers rows 200 to 299. Rows left over from the
		// integer division are never returned. num must lie in 0..wherenum-1. A height below
		// wherenum makes where 0, which createBitmap rejects.
		Bitmap bM = Bitmap.createBitmap(bitmap,0,where*num,w,where,null,false);

		return bM;
	}




}
