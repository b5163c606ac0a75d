package com.gizwits.opensource.ZDYK.ControlModule;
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
import com.gizwits.opensource.ZDYK.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GosDeviceControlActivity extends GosControlModuleBaseActivity
		implements View.OnClickListener, TextView.OnEditorActionListener,  SeekBar.OnSeekBarChangeListener {

    public float Width;
    public float  Height;
    private TextView tv_number;
    private ImageView img_btn;
    private Bitmap bitmap;
    public FrameLayout layout;
    public int[] type_h;
    public int[] type_type;
    public int[] type_w;
    public int[] type_x;
    public int[] type_y;
    private List<TextView> list_tv = new ArrayList<TextView>();
    private List<ImageView> list_img = new ArrayList<ImageView>();
    private List<String> list = new ArrayList<>();
   private int[] stop_img=new int[50];
    private int sendthis=0;
    VideoView video;
    private String[] DATA = {
    		"D0",
    		"D3",
    		"D4"
    };
    private int stopNumber=0;
    /**
     * Field initializers run after the base-class constructor, so all 14 entries hold whatever
     * mDevice is at construction; a later assignment to mDevice does not reach this array.
     * listsize must stay within 0..13 when it indexes the array.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;


    public boolean Duodialog (final int inputType , final int lenght, final int si, final int [] need){

        View myview = View.inflate(GosDeviceControlActivity.this, R.layout.dialog, null);
        final EditText etName = (EditText) myview.findViewById(R.id.et_name);
        // 让手机弹出键盘
        setFocusEditTextAndShowSoftInput(etName);

        final AlertDialog builder = new AlertDialog.Builder(GosDeviceControlActivity.this, R.style.dialog_soft_input).setView(etName).create();
        // This layout replaces the view given to the Builder, so the dialog shows myview. It has
        // to be set before show().
        builder.setView(myview);//给dialog添加布局
        builder.show();
        final TextView etPwd = (TextView) myview.findViewById(R.id.et_pwd);
        Button Ok_btn = (Button) myview.findViewById(R.id.btn_login);
        Button No_btn = (Button) myview.findViewById(R.id.btn_cancel);


        // Any other inputType keeps the default key listener, so any character can be typed.
        if(inputType == 0){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }else if(inputType == 1){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        }else if(inputType == 2){
            etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }

        final LinearLayout lin = (LinearLayout) myview.findViewById(R.id.line);
        // A positive gap between the root view height and the bottom of the visible frame means
        // the soft keyboard covers part of the window. For example, 1920 − 1100 = 820 shows lin,
        // and lin hides again once the keyboard closes.
        etName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                //获取屏幕的高度
                builder.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = builder.getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if(heightDifference>0){
                    lin.setVisibility(lin.VISIBLE);
                }   else{
                    lin.setVisibility(lin.GONE);
                }
            }
        });


        Ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String data = etName.getText().toString();
                // The limit counts characters, not value: with lenght 3, "999" passes.
                if (data.length()>lenght) {
                    etPwd.setText("超出最大长度");
                } else{
                    // Both branches send the same command and differ only in whether the dialog
                    // closes before or after sending. When the text is too long, nothing is sent
                    // and the dialog stays open.
                    if(si == 0){
                        builder.dismiss();
                        // The text is parsed as a base-10 int whatever characters inputType
                        // allowed.
                        sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                    }else {
                        sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                        builder.dismiss();
                    }
                    int dz=need[3];


                }
            }
        });

        No_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });


        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String data = etName.getText().toString();

                // These are the EditorInfo action ids 0 to 6 (unspecified, none, go, search, send,
                // next, done), and every one sends the same way. Any other id sends nothing.
                switch(actionId){

                    case 0:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();

                            }else {
                                sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 1:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[ sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 2:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }

                        }
                        break;
                    case 3:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 4:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 5:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 6:
                        if(data.length()>lenght)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], Integer.valueOf(data))), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;

                }
                // Returning true consumes every action, including the over-length case, so the
                // keyboard never performs its default step, such as moving focus.
                return true;
            }
        });
        // This always returns true; the input result arrives only through the listeners.
        return true;

    }



    /**
     * 让EditText先获取焦点，并强行让软件盘显示
     *
     * @param editText
     */
    public void setFocusEditTextAndShowSoftInput(final EditText editText) {
        //让EditText获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        /**
         * 最后通过监听视图树的改变，一旦EditText视图显示，那么马上弹出输入法
         */
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //强制弹出输入法
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(editText.getContext().INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }







    /**
     * 普通文本
     *
     * @param num
     * @param type_zeng
     * @param int_biao
     */

    private TextView Textview( int num, int type_zeng, String int_biao ){
        tv_number = new TextView(this);
        tv_number.setId(num);
        // set() replaces an existing slot, so list_tv and list must already hold more than num
        // elements. Both start empty here, and set() throws on a shorter list.
        list_tv.set(num, tv_number);
        list.set(num, "1");
        // Width and Height act as scale factors on the per-widget grid values, truncated to whole
        // pixels: Width 2.5 and type_w 40 give 100 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(Width * type_w [num]), (int) (Height * type_h[num]));

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin=(int) ( type_x[num] * Width);
        params.topMargin = (int) ( type_y[num] * Height);
        // This uses whatever bitmap currently holds, so the caller must crop it first.
        tv_number.setBackground(new BitmapDrawable(bitmap));
        // int_biao must be 6 or 8 hex digits without '#', or parseColor throws
        // IllegalArgumentException.
        tv_number.setTextColor(Color.parseColor("#"+int_biao));
        tv_number.setGravity(Gravity.CENTER);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layout.addView(tv_number, params);
        return tv_number;
    }




    /**
     * 开关
     * @param num
     */

    private ImageView Imageview( int num){
        img_btn = new ImageView(this);
        img_btn.setId(num);
        list_img.set(num, img_btn);
        // stop_img records switch ids in creation order, with stopNumber as the count. It holds
        // 50, so a 51st switch throws.
        stop_img[stopNumber]=num;
        stopNumber++;
        list.set(num, "1");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(Width * type_w [num]), (int) (Height * type_h[num]));

        params.gravity = Gravity.LEFT |Gravity.TOP;
        params.leftMargin=(int) ( type_x[num] * Width);
        params.topMargin = (int) ( type_y[num] * Height );
        img_btn.setImageBitmap(bitmap);
        img_btn.setId(num);

        layout.addView(img_btn,params);
        return img_btn;

    }

    /**
     * 图片
     * @param num
     * @param yi
     * @param er
     */

    private ImageView Imageview( int num,  int yi,  int er){
        img_btn = new ImageView(this);
        img_btn.setId(num);
        list.set(num, "1");
        Log.e("手机尺寸", "高:" +er+ "；宽:"+  yi );
        // yi is the width and er the height in pixels. The image fills from the top-left corner
        // and is not added to list_img.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(yi, er);
        params.gravity = Gravity.LEFT |Gravity.TOP;
        params.leftMargin = 0;
        params.topMargin = 0;
        img_btn.setImageBitmap(bitmap);
        img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn.setId(num);
        layout.addView(img_btn,params);
        return img_btn;

    }



    //视频

    private VideoView Videoview(int num, int yi, int er ) {
        video = new VideoView(this);
        video.setId(num);
        list.set(num, "1");
        Log.e("手机尺寸", "高:" +er+ "；宽:"+ yi);
        // Placement matches the full image view: yi wide, er high, at the top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(yi,er);
        params.gravity = Gravity.LEFT |Gravity.TOP;
        params.leftMargin = 0;
        params.topMargin = 0;
        video.setId(num);

        layout.addView(video,params);

        return video;
    }







    private void Poly(int num , int xiangcha ){
        // This replaces bitmap with slice num of xiangcha equal horizontal bands, so repeated
        // calls crop the already cropped image.
        bitmap = cropBitmap(bitmap, num, xiangcha);//截图



    }

    private Bitmap uodate(int num, Bitmap bitmap){

        // The given bitmap is cut into 3 bands without touching the bitmap field.
        return  cropBitmap(bitmap, num,3);
    }



    private void uodate(int num,int kaiguan){
        // This picks the band count for each widget type, and kaiguan must be below that count.
        // Types not listed leave bitmap unchanged, so the previous image stays in use.
        switch (type_type[num]) {
            case 1:
                bitmap = cropBitmap(bitmap, kaiguan, 4);
                break;

            case 3:
                bitmap = cropBitmap(bitmap, kaiguan, 2);
                break;

            case 4:
                bitmap = cropBitmap(bitmap, kaiguan, 4);
                break;

            case 6:
                bitmap = cropBitmap(bitmap, kaiguan, 2);
                break;

            case 9:
                bitmap = cropBitmap(bitmap, kaiguan, 7);

                break;

            case 10:
                bitmap = cropBitmap(bitmap, kaiguan, 7);

                break;

            case 15:
                bitmap = cropBitmap(bitmap, kaiguan, 3);
                break;

            case 16:
                bitmap = cropBitmap(bitmap, kaiguan, 4);
                break;

            case 17:
                bitmap = cropBitmap(bitmap, kaiguan, 7);
                break;
        }

    }



    private Bitmap cropBitmap(Bitmap bit, int position,int number) {
        int width  = bit.getWidth();
        // Integer division drops the leftover rows. A 300 px tall image split into 7 gives 42 px
        // slices starting at 0, 42 ... 252, and the last 6 rows are never returned. number must be
        // positive and no larger than the image height, and position must be in 0..number-1, or
        // the division or createBitmap throws.
        int height = bit.getHeight()/number;
        /**
         * 功能：把图片纵向等分为number段，截取第position段（从0开始）
         * 参数1：bit 原图片
         * 参数2：0,左起始位置
         * 参数3：height*position, 顶部起始位置
         * 参数4：宽度
         * 参数5：高度
         * */
        bit = Bitmap.createBitmap(bit, 0, height*position,
                width, height, null, false);
        return bit;
    }







}
