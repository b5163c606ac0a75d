package com.gizwits.opensource.appkit.ControlModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.GosApplication;
import com.gizwits.opensource.appkit.R;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    public int[] type_da;
    public int[] type_x;
    public int[] type_y;
    public int[] type_w;
    public int[] type_h;
    public int[] type_type;
    public int[]  type_pian;
    public int[]  mContent;
    public int[] activaty_type;
    public int[] activity_number;
    public int[] ye_start;
    public TextView tv;
    public byte[] type_read;
    public byte[] type_control;
    public byte[] _bitmap;
    public FrameLayout layout;
    public Button btn;
    public String _DID = "";
    private int sendthis=0;
    private  String[] Boom={"M0","M0","M1"};
    /**
     * UI界面消息推送枚举
     */
    private enum handler_key {
        /**
         * 更新界面UI
         */
        UPDATE_UI,

        /**
         * 设备断开连接
         */
        DISCONNECT,
        /**
         * 显示弹窗
         */
        showDialog,
        /**
         * 显示图片
         */
        showUI,
        /**
         * 显示错误
         */
        showErrorr,
        /**
         * 压缩错误
         */
        zipErrorr,
        /**
         * 跳转
         */
        TO
    }

    /**
     * @param bitmap 原图
     * @param width       宽度
     * @param haight      高度，不大于0时按1处理
     * @return Bitmap     返回一个Bitmap
     * @说明 定义一个裁剪图片的方法
     */
    private Bitmap NcropBitmap(Bitmap bitmap, int width, int haight) {
        Bitmap output = null;

        // Bitmap.createBitmap rejects a non-positive height, so it is raised to 1. The width is
        // passed through unchanged.
        if (haight<=0)
        {
            haight=1;
        }


        // This takes the top-left width × haight region of the source.
        output = Bitmap.createBitmap(bitmap, 0, 0, width, haight, null, false);

        return output;
    }

    /**
     * @param start 起始点<br>
     *              length 长度
     * @return void     定义一个复制图片的方法
     */
    public void jiequ(int start, int length) {

        _bitmap = null;

        _bitmap = new byte[length];
        try {
            System.arraycopy(type_read, start + 8, _bitmap, 0, length - 8);
        } catch (Exception e) {

            // finish() does not stop the caller, so execution continues with _bitmap allocated but
            // only partly filled.
            ZDYKExit("读取图片失败");
        }
    }
    private int initNumber(int start, int end)
    {
        String TAG = "";
        long num=0;

        try
    {

            for (int a = start; a < end; a++) {

                if (Integer.toHexString(type_control[a]&0xff).length() < 2) {
                    TAG += ("0" + Integer.toHexString(type_control[a]&0xff));
                } else {
                    TAG += (Integer.toHexString(type_control[a]&0xff));
                }
            }

            // Each byte is padded to two hex digits so the concatenation stays big-endian. Without
            // padding, bytes 0x01 0x05 would read "15" = 21 instead of 0x0105 = 261. An empty
            // range gives "", which Long.valueOf rejects, so it ends in ZDYKExit.
            num= Long.valueOf(TAG, 16);}catch (Exception e)
{


    ZDYKExit("数据1错误，请联系开发人员！");

}

        // More than four bytes are truncated by the int cast, and more than eight overflow the
        // parse.
        return (int)num;
    }
/*
 *
 * 将字节数组中 [start, end) 的字节按高位在前拼接为整数
 *
 * */
    private int initNumber(int start, int end,byte[] resource)
    {

        long num=0;

        for (int a = start; a < end; a++) {
            try
            {

                // This builds a big-endian value: bytes 0x01 0x2C give 300. An empty range returns
                // 0.
                num=(num<<8) |(resource[a]&0xff);
                Log.e("解析数据",""+num);
            }catch (Exception e)
            {
                ZDYKExit("数据2错误，请联系开发人员！");
                // After an out-of-range index, the value built so far is returned while the
                // activity finishes.
                break;
            }

        }



        return (int)num;
    }
/*
*
* 将字节数组中 [startP, endP) 的字节转换为十六进制字符串并返回
*
* */
    private String initNumber1(byte[] resource,int startP,int endP)
    {
        String TAG = "";

            // The loop advances startP and a together. The result has two hex digits per byte, or
            // is empty when startP >= endP.
            for (int a=startP;startP<endP;)
            {
                try
                {

                    if (Integer.toHexString(resource[a]&0xff).length() < 2) {
                        TAG += "0" + Integer.toHexString(resource[a]&0xff);
                    } else {
                        TAG += Integer.toHexString(resource[a]&0xff);
                    }
                    startP++;
                    a++;
                }catch (Exception e)
                {
                    ZDYKExit("数据3错误，请联系开发人员！");
                    break;
                }

            }



        return TAG;


    }



/*
*
* 读取存在SD卡里的文件,_mode_为类型 1：控制参数 其他：页面数据
*
* */
    private void doRead(String _filename, int _mode_) throws IOException {
        try {

            String state = android.os.Environment.getExternalStorageState();
            if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The folder name comes from _DID, so initDevice must run before any read.
                FileInputStream in = new FileInputStream(path + "/AAA/" + _DID + "/Compile/" + _filename);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));



                    // available() is taken as the file size, and a single read fills the array.
                    // Mode 1 fills type_control, and any other mode replaces type_read.
                    if (_mode_ == 1) {
                        type_control = new byte[in.available()];
                        in.read(type_control);

                } else {
                        type_read = null;
                        type_read = new byte[in.available()];


                        in.read(type_read);

                }

                in.close();

            }
        } catch (Exception e) {
            // If storage is not mounted, nothing is read and the target array stays null. Open or
            // read failures are reported through the handler instead of being thrown.
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
    }
    private byte[] doRead(String _filename) throws IOException {
        byte[] sd=null;
        try {
            String state = android.os.Environment.getExternalStorageState();
            if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                FileInputStream in = new FileInputStream(path + "/AAA/" + _DID + "/Compile/" + _filename);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));



                // This returns null when storage is not mounted or the read fails.
                sd = new byte[in.available()];
                in.read(sd);

                in.close();


            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }

        return sd;
    }
/*
*
* 按编号选择对应的数据资源并返回
*
* */
    private byte[] choose(int TAG){

        byte[] resultD0=null;

        // Only 1 and 2 map to data. Any other value returns null.
        switch (TAG)
        {
            case 1:
                resultD0 = data_D0;
                break;
            case 2:
                resultD0 = data_D1;
                break;

        }
        return resultD0;
    }

    private byte[] choose1(int TAG){

        byte[] resultD0=null;

        switch (TAG)
        {
            case 1:
                resultD0 = data_D3;
                break;
            case 2:
                resultD0 = data_D4;
                break;

        }
        return resultD0;
    }

    private boolean send(int TAG){


        boolean resultD0=false;

        // Only 1 and 2 map to a flag. Any other value returns false.
        switch (TAG)
        {
            case 1:
                resultD0 = data_M0;
                break;
            case 2:
                resultD0 = data_M1;
                break;

        }
        return resultD0;
    }



    /*
     *
     * 按编号设置按钮背景
     *
     * */

    private void siglot(int _num)
    {
        Log.e("siglot: ", "::"+_num);
        // Pairs of values share one drawable. Values outside 0 to 7 leave the background as it is.
        switch (_num)
        {
            case 0:
                btn.setBackgroundResource(R.drawable.p01);
                break;
            case 1:
                btn.setBackgroundResource(R.drawable.p02);
                break;
            case 2:
                btn.setBackgroundResource(R.drawable.p03);
                break;
            case 3:
                btn.setBackgroundResource(R.drawable.p03);
                break;
            case 4:
                btn.setBackgroundResource(R.drawable.p04);
                break;
            case 5:
                btn.setBackgroundResource(R.drawable.p04);
                break;
            case 6:
                btn.setBackgroundResource(R.drawable.p05);
                break;
            case 7:
                btn.setBackgroundResource(R.drawable.p05);
                break;
            default:break;




        }



    }


    private Dialog mDialog;
    private int maxContent=0;
    private int thisContent=0;
    private List<TextView> list_tv = new ArrayList<>();
    private List<ImageView> list_img = new ArrayList<>();

    private List<String> list = new ArrayList<>();
    /**
     * 由当前时间戳计算MD5，取其前6位字符转为十六进制串
     * @return 生成的字符串，失败时为null
     */

    public String MD5() {
        // Each call overwrites timeStamp, so the result changes between calls.
        timeStamp = System.currentTimeMillis();
        String mStr = timeStamp + "+" + "ZDYK";
        byte[] b = null;
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("md5");

            b = digest.digest(mStr.getBytes());
            char[] ob = {

                    '0','1', '2', '3','4','5','6','7','8','9',
                    'A', 'B', 'C','D','E','F'
            };


            StringBuffer sb = new StringBuffer();
            for (byte tb : b) {

                sb.append(ob[(tb >> 4) & 15]);
                sb.append(ob[tb & 15]);
            }



            // The first 6 hex characters of the digest are re-encoded as the hex of their
            // character codes, for example "1F3A9C" becomes "314633413943", always 12 characters.
            char[] txx = sb.toString().substring(0,6).toCharArray();
            String Mac = "";
            for (int a=0;a<txx.length;a++)
            {
                Mac += Integer.toHexString(txx[a]);
            }
            Log.e("生成MAC","::"+Mac);
            return Mac;


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // null is returned only if the JVM has no md5 provider.
        return null;
    }

    /**
     * @param savedInstanceState 保存的状态
     * @说明 初始化必要变量及获取data资源
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 在类中setContentView前就加上这句即可

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 在类中setContentView前就加上这句即可

        ((GosApplication)getApplicationContext()).activities.add(this);


        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_gos_device_control);
/*
* 无标题栏 WindowManager.LayoutParams.FLAG_FULLSCREEN全屏
*
* initDevice();initEvent();获取设备和初始化控件。
*
* setToolBar(true, getDeviceName());初始化标题栏，名字：获取设备名称。
*
* */
        initDevice();
        initEvent();
        setToolBar(true, getDeviceName());

        /**
         * 根据需要修改代码，设置actionbar图标
         */
         Drawable drawable = getResources().getDrawable(R.drawable.common_setting_more);
        drawable.setColorFilter(GosDeploy.appConfig_Contrast(),
                PorterDuff.Mode.SRC_ATOP);
        mToolbar.setOverflowIcon(drawable);

        MD5 = MD5();
        mDialog = createLoadingDialog(GosDeviceControlActivity.this,"页面加载中，请稍等。。。");
        // Both runnables are queued behind onCreate, so they run after the layout and the device
        // are set.
        mHandler.post(Dialogout);
        Log.e("返回内容",MD5);
        mHandler.post(isContent);
    }
/*
 *
 * isFileOK 页面数据开始初始化的标志
 *
 * */
    private boolean isFileOK = false;

    /*
     *
     * 设备在超时后仍不可控时提示并退出
     *
     * */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };
    public boolean Txiaxian = false;
    private List<String> list_d0 = new ArrayList<>();
    /**
     * Every slot gets mDevice's value at construction time. Only index listsize (0) is replaced in
     * initDevice.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;
    private String MD5 = "";
    private long timeStamp = 0L;


/*
 * @说明 读取控制参数和页面数据，初始化控件数组并显示当前页
 * @return void
 */
    private void initView() throws IOException {

        isFileOK = true;

        layout = (FrameLayout) findViewById(R.id.layout);


        type_read = null;
        _bitmap = null;
        type_control = null;

        //这里修改页面最多控件数量



        type_da = new int[1024];

        type_pian = new int[1024];

        type_x = new int[1024];
        type_y = new int[1024];
        type_w = new int[1024];
        type_h = new int[1024];
        type_type = new int[1024];


        mContent = new int[100];
        activaty_type = new int[100];

        activity_number = new int[100];

        ye_start = new int[100];



    doRead("ControlParam.xdat", 1);



        doRead("0000_page.xdat", 0);


        // The page count is the first byte of ControlParam.xdat, from 0 to 255.
        maxContent = initNumber(0, 1);


        if (true) {


            int num = 0;
            int stays=0;

            // mContent and ye_start have 100 slots, so maxContent above 100 throws here.
            for (int a = 0; a < maxContent ; a++) {

                // Each page occupies a fixed 25600-byte block of ControlParam.xdat, and the byte
                // at block offset 1 holds that page's control count minus one.
                num = a * 25600;//每页数据的起始偏移

                 if (a==0) {



                     mContent[a] = initNumber(num + 1, num + 2)+1;


                 }
                else {
                     // mContent holds cumulative end indices. If page 0's byte is 4 and page 1's
                     // byte is 2, then mContent[0] = 5 and mContent[1] = 5 + 3 = 8, so page 1
                     // covers controls 5 up to 8.
                     mContent[a] = mContent[a-1] + initNumber(num + 1, num + 2)+1;

                }



                // The sum adds the cumulative values, not the per-page counts, so the lists get
                // more slots than there are controls (13 rather than 8 in the example above).
                stays += mContent[a];



            }



            for (int a=0;a<stays;a++) {
                list.add("0");
                list_img.add(null);
                list_tv.add(null);
            }

            Log.e("总页面数", "是：" + maxContent);

            parsing();


        }

/*
*
* thisContent 为当前页码
*
* */
        if (thisContent==0)
        {

            // Page 0 starts at control 0. Every other page starts where the previous cumulative
            // count ended.
            Picture(0,mContent[thisContent]);

        }else {
            Picture(mContent[thisContent-1],mContent[thisContent]);
        }


    }



    private void initEvent() {

        tv =(TextView)findViewById(R.id.tv_EX);

    }

    /*
     *
     * 获取设备
     *
     * */
    private void initDevice() {
        Intent intent = getIntent();
        gizDevice[listsize] = (GizWifiDevice) intent.getParcelableExtra("GizWifiDevice");
        gizDevice[listsize].setListener(gizWifiDeviceListener1);
        list_d0.add("D0");
        // Characters 44 to 65 (22 characters) of the device's string form become the folder name
        // that doRead uses.
        _DID = gizDevice[listsize].toString().substring(44,66);//暂时赋予属性，为打开文件准备
        Log.i("Apptest", gizDevice[listsize].getDid());
    }

    /*
*
* 获取设备名称
*
* */
    private String getDeviceName() {
        if (TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
            return gizDevice[listsize].getProductName();
        } else {
            return gizDevice[listsize].getAlias();
        }
    }


    @Override
    protected void onPause() {


        // This pairs with the post in onResume, so isContent is queued only while the activity is
        // in the foreground.
        mHandler.removeCallbacks(isContent);
        Log.e("返回键调用顺序","onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mHandler.post(isContent);







    }

    /**
     * @说明 防止内存泄露
     */
    @Override
    protected void onDestroy() {//退出销毁时，这里处理连接线程、队列和数据
        super.onDestroy();





        // All pending runnables are removed first so none runs against a device whose listener is
        // cleared below.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mmRunnable);

        mHandler.removeCallbacks(xingtiao);
        mHandler.removeCallbacks(lunxun_);
        mHandler.removeCallbacks(LunXun);
        mHandler.removeCallbacks(Liu_start);
        mHandler.removeCallbacks(Dialogout);
        mHandler.removeCallbacks(isContent);

        if (!Txiaxian) {
            // The value 0 is written under Boom[sendthis] unless Txiaxian is set.
            sendCommand(Boom[sendthis],0,gizDevice[listsize]);
        }

        // The 100 ms sleep blocks the main thread. It leaves a gap between the write and the
        // unsubscribe.
        SystemClock.sleep(100);

        gizDevice[listsize].setSubscribe(false);
        gizDevice[listsize].setListener(null);

    }






    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;

        }


    }


    /**
     * 键盘事件
     *
     * @param v       输入框
     * @param actionId 编号
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        int id = v.getId();
        switch (id) {

            default:
                break;
        }
        hideKeyBoard();
        return false;
    }

    /**
     * 进度条事件
     *
     * @param seekBar  进度条
     * @param progress 进度
     * @param fromUser 来源用户
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        switch (id) {


            default:
                break;
        }
    }


    /**
     * @param seekBar 进度条
     * @说明 进度条停止
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        int id = seekBar.getId();
        switch (id) {


            default:
                break;
        }
    }

    private void setEditText(EditText editText, Object values) {
        editText.setText(values.toString());
        editText.setSelection(values.toString().length());
        editText.clearFocus();
    }

    private void getStatusOfDevice() {


        if (isDeviceCanBeControlled()) {

            gizDevice[listsize].getDeviceStatus();


        } else {
            progressDialog.show();
            if (gizDevice[listsize].isLAN()) {
                // The timeout is 10 s on the LAN and 20 s otherwise before mRunnable checks again
                // and exits if the device still cannot be controlled.
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }
    /*
    *
    * 下发命令
    *
    *
    * */
    private void sendCommand(String DID, Object obj,GizWifiDevice _Device) {
        // A null value sends nothing.
        if (obj == null) {

            return;
        }

        ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
        hashMap.put(DID, obj);
        // Each call writes a single-key map, always with serial number 5.
        _Device.write(hashMap, 5);
        Log.i("liang", "下发命令：" + hashMap.toString());
        Log.e("liang", "下发命令：" + hashMap.toString());
    }
    private boolean isDeviceCanBeControlled() {
        return gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, "设备无响应，请检查设备是否正常工作", Toast.LENGTH_SHORT).show();

        finish();
    }
    /*
    *
    * 配置文件未下载或解压失败时提示并退出
    *
    * */
    private void NOAndExit() {
        Toast.makeText(this, "未下载或解压配置文件失败，连接断开！", Toast.LENGTH_SHORT).show();

        finish();
    }
    /*
    *
    * 连接人数超出范围时提示并退出
    *
    * */
    private void YONGHUExit() {
        Toast.makeText(this, "连接人数超出范围，强制退出！", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void toastDeviceDisconnectAndExit() {
        Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }
    /*
    *
    *@说明 显示指定提示后结束页面
    *String Message 提示内容
    *
    * */
    private void ZDYKExit(String Message) {
        // finish() only schedules the activity to close, so every caller keeps running after this
        // returns.
        Toast.makeText(this,Message, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 显示硬件信息
     * @param hardwareInfo 硬件信息
     */
    private void showHardwareInfo(String hardwareInfo) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("设备信息")
                .setMessage(hardwareInfo)
                .setPositiveButton(R.string.besure, null)
                .show();
    }

}
