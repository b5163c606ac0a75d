package com.gizwits.opensource.ZDYK.ControlModule;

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
import com.gizwits.opensource.ZDYK.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    public int[] mContent;// 每一段最后一个控件的累计索引
    private int maxContent = 0, thisContent = 0;// maxContent最大段数，thisContent当前段
    private List<TextView> list_tv = new ArrayList<TextView>();// 文字
    private List<ImageView> list_img = new ArrayList<ImageView>();// 图片
    private List<String> list = new ArrayList<String>();// 记录每个位置是什么
    public int[] type_x, type_y, type_w, type_h, // 子元素所在位置大小
            type_pian, type_da, type_type, // 第几段 类型
            activity_number,// 当前显示第几段
            activaty_type,// 当前段总控件数
            ye_start;//当前页面第一个控件的索引值
    public Button btn;
    public FrameLayout layout;
    public TextView tv;//退出按钮
    public byte[] type_control, type_read, _bitmap;
    private Dialog mDialog;
    public String _DID = "";
    private int sendthis = 0;
    private String[] Boom = new String[]{"M0", "M0", "M1"};

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs after the delay set in getStatusOfDevice. It closes the progress dialog
            // once the device is controllable, and otherwise leaves the page.
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    public boolean Txiaxian = false;
    private boolean isFileOK = false;
    private List<String> list_d0 = new ArrayList<String>();

    public GizWifiDevice[] gizDevice = new GizWifiDevice[]{mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;

/**
 * Handler消息key
 */
private enum handler_key {

    /**
     * 更新界面
     */
    UPDATE_UI,

    /**
     * 提示设备断开连接
     */
    DISCONNECT,

    /**
     * 显示加载窗口
     */
    showDialog,
    /**
     * 显示界面
     */
    showUI,

    /**
     * 显示读取文件错误
     */
    showErrorr,

    /**
     * 资源引入错误
     */
    zipErrorr,

    TO
}

    /**
     * 按首线对齐裁剪Bitmap
     *
     * @param bitmap 原图
     * @param width  截取宽度
     * @param height 截取高度
     * @return 新的bitmap
     */
    private Bitmap NcropBitmap(Bitmap bitmap, int width, int height) {
        // The height is raised to at least 1 because createBitmap rejects a height of 0. The width
        // is passed through unchanged.
        if (height <= 0) {
            height = 1;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, null, false);
    }

    public void jiequ(int END, int SIZE) {
        //截取图片字节
        _bitmap = null;
        // Rejects null data, a negative END, a SIZE under 8, and any END+SIZE beyond the array. On
        // failure _bitmap is set to an empty array, not null, before the activity finishes. For
        // example, with 100 bytes, END 90 and SIZE 10 pass, because 90 <= 100 - 10.
        if (type_read == null || END < 0 || SIZE < 8 || END > type_read.length - SIZE) {
            _bitmap = new byte[0];
            ZDYKExit("读取图片失败");
            return;
        }
        _bitmap = new byte[SIZE];
        try {
            // The copy starts 8 bytes after END and fills only SIZE-8 bytes, so the last 8 bytes
            // of _bitmap stay zero. With END 90 and SIZE 10, bytes 98 and 99 are copied.
            System.arraycopy(type_read, END + 8, _bitmap, 0, SIZE - 8);
        } catch (Exception e) {
            ZDYKExit("读取图片失败");
        }
    }

    /**
     * 读取type_control中start——end段内容，按十六进制拼接后转换成整数。
     */
    private int initNumber(int start, int end) {
        String number = "";
        long address = 0;
        try {
            for (int i = start; i < end; i++) {
                // Each byte is padded to two hex digits so its position is kept. Bytes 0x0A, 0x01
                // give "0a01", which is 2561. An empty range parses "" and exits. Values wider
                // than 4 bytes are cut to their low 32 bits by the int cast.
                if (Integer.toHexString(type_control[i] & 0xFF).length() < 2) {
                    number = number + "0" + Integer.toHexString(type_control[i] & 0xFF);
                } else {
                    number = number + Integer.toHexString(type_control[i] & 0xFF);
                }
            }
            address = Long.valueOf(number, 16).longValue();
        } catch (Exception e) {
            ZDYKExit("数据1错误，请联系开发人员！");
        }
        return (int) address;
    }

    /**
     * 解析获取参数3:读取start——end段内容，按高位在前转换成整数。
     */
    private int initNumber(int start, int end, byte[] b) {
        long address = 0;
        for (int i = start; i < end; i++) {
            try {
                // Bytes are read big-endian, so {0x01, 0x02} gives 258. An empty range returns 0.
                // An index past the array exits and returns the value built so far.
                address = (address << 8) | (b[i] & 0xFF);
                Log.e("解析数据", "" + address);
            } catch (Exception e) {
                ZDYKExit("数据2错误，请联系开发人员！");
                break;
            }
        }
        return (int) address;
    }

    /**
     * 解析获取参数2:读取start——end段内容，并转换成十六进制字符串。
     */
    private String initNumber1(byte[] b, int start, int end) {
        String number = "";
        for (int i = start; i < end; i++) {
            try {
                // Same two-digit padding as initNumber. If an index fails, the digits built so far
                // are returned.
                if (Integer.toHexString(b[i] & 0xFF).length() < 2) {
                    number = number + "0" + Integer.toHexString(b[i] & 0xFF);
                } else {
                    number = number + Integer.toHexString(b[i] & 0xFF);
                }
            } catch (Exception e) {
                ZDYKExit("数据3错误，请联系开发人员！");
                break;
            }

        }
        return number;
    }

    /**
     * 读取配置文件
     */
    private void doRead(String name, int i) throws IOException {
        try {
            //判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                //获取SD卡路径
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/" + name);

                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

                // The file is sized with available() and read in one call. Case 1 fills
                // type_control, and every other value fills type_read. Errors post showErrorr
                // instead of throwing. If storage is not mounted, nothing is read and the arrays
                // keep their value, which is null after initView.
                switch (i) {
                    case 1:
                        type_control = new byte[fis.available()];
                        fis.read(type_control);
                        break;
                    default:
                        type_read = null;
                        type_read = new byte[fis.available()];
                        fis.read(type_read);
                        break;
                }
                fis.close();
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
    }

    /**
     * 读取配置文件
     */
    private byte[] doRead(String name) throws IOException {
        try {
            //判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                //获取SD卡路径
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/" + name);
                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                // This local shadows the field. Null is returned when storage is not mounted or
                // the read fails.
                byte[] type_read = new byte[fis.available()];
                fis.read(type_read);
                fis.close();
                return type_read;
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取哪个气囊，发送哪个数据。
     */
    private byte[] choose(int i) {
        byte[] a = null;
        // Any value other than 1 or 2 returns null.
        switch (i) {
            case 1:
                a = data_D0;
                break;
            case 2:
                a = data_D1;
                break;
        }
        return a;
    }

    private byte[] choose1(int i) {
        byte[] a = null;
        switch (i) {
            case 1:
                a = data_D3;
                break;
            case 2:
                a = data_D4;
                break;
        }
        return a;
    }

    /**
     * 获取哪个气囊，判断数据是否发送。
     */
    private boolean send(int i) {
        // Any value other than 1 or 2 returns false.
        boolean a = false;
        switch (i) {
            case 1:
                a = data_M0;
                break;
            case 2:
                a = data_M1;
                break;
        }
        return a;
    }

    /**
     * ******信号强度显示函数*********
     */
    private void siglot(int i) {
        Log.e("siglot: ", "::" + i);
        // Levels 0 and 1 each have their own image, and 2-7 share images in pairs. Any other value
        // leaves the background unchanged.
        switch (i) {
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
        }
    }

    private long timeStamp = 0;
    private String MD5 = "";

    public String MD5() {
        //生成时间戳
        timeStamp = System.currentTimeMillis();
        String key = "ZDYK";
        //拼接时间戳+key
        String md5key = timeStamp + "+" + key;
        //MD5加密
        try {
            //获取信息摘要－－参数为加密的方式 "md5"
            MessageDigest digest = MessageDigest.getInstance("md5");
            //通过这个方法对数据加密
            byte[] result = digest.digest(md5key.getBytes()); //返回的是字节数组
            //定义一个字母数组
            char[] str = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};//总共有16个元素 即0-f
            //新建一个StringBuffer
            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                // The high nibble comes first. The 0xf mask keeps negative bytes inside the table.
                buffer.append(str[(b >> 4) & 0xf]);
                buffer.append(str[b & 0xf]);
            }
            // 取前6个字符，将每个字符的编码转成十六进制拼接
            String color = "";
            char[] ret1 = buffer.toString().substring(0, 6).toCharArray();
            for (int i = 0; i < ret1.length; i++) {
                // Each character adds two digits, from 30-39 for '0'-'9' and 41-46 for 'A'-'F'. So
                // "A1" becomes "4131", and the result is always 12 characters. It is null only if
                // MD5 is unavailable.
                color += Integer.toHexString((int) ret1[i]);
            }
            Log.e("生成MAC", "::" + color);
            return color;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((GosApplication) getApplicationContext()).activities.add(this);
        //隐藏导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_gos_device_control);
        initDevice();
        initEvent();

        setToolBar(true, getDeviceName());
        Drawable navigationIcon = getResources().getDrawable(R.drawable.common_setting_more);
        navigationIcon.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setOverflowIcon(navigationIcon);
        MD5 = MD5();
        mDialog = createLoadingDialog(GosDeviceControlActivity.this, "页面加载中，请稍等。。。");
        // isContent is posted here and again in onResume, and onPause removes it.
        mHandler.post(Dialogout);
        Log.e("返回内容", MD5);
        mHandler.post(isContent);
    }

    /**
     * 初始化控件画面，无参数
     */
    private void initView() throws IOException {
        isFileOK = true;
        layout = (FrameLayout) findViewById(R.id.layout);
        type_read = null;
        _bitmap = null;
        type_control = null;
        // Capacities are fixed at 1024 controls and 100 pages.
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
        //读取总配置文件
        doRead("ControlParam.xdat", 1);
        doRead("0000_page.xdat", 0);
        // 读取总页面数值
        maxContent = 0;
        // The page count is the first byte of ControlParam.xdat, so it ranges from 0 to 255. The
        // check against mContent.length caps it at 100.
        maxContent += initNumber(0, 1);
        if (maxContent > mContent.length) {
            ZDYKExit("数据1错误，请联系开发人员！");
            return;
        }
        int i = 0, i_Number = 0;
        // Page blocks start at multiples of 25600 in type_control, and byte 1 of each block holds
        // that page's control count. mContent is cumulative: counts 3 and 2 give mContent = {4,
        // 7}.
        for (int a = 0; a < maxContent; a++) {
            i = a * 25600;
            if (a == 0) {
                mContent[a] = 1 + initNumber(1 + i, 2 + i);
            } else {
                mContent[a] = mContent[a - 1] + initNumber(1 + i, 2 + i) + 1;
            }
            // This sums the cumulative values, not the counts. For {4, 7} it gives 11 placeholder
            // rows for 7 controls.
            i_Number = i_Number + mContent[a];
        }
        //空占位，确定行数
        for (int a = 0; a < i_Number; a++) {
            list.add("0");
            list_img.add(null);
            list_tv.add(null);
        }
        Log.e("总页面数", "是：" + maxContent);
        parsing();// 解析配置文件
        // Page 0 shows indices [0, mContent[0]). Any other page starts where the previous page
        // ended.
        if (thisContent == 0) {
            Picture(0, mContent[thisContent]);//首页显示
        } else {
            Picture(mContent[thisContent - 1], mContent[thisContent]);
        }
    }

    /**
     * 初始化控件事件，无参数
     */
    private void initEvent() {
        tv = (TextView) findViewById(R.id.tv_EX);
    }

    /**
     * 初始化设备，无参数
     */
    private void initDevice() {
        Intent intent = getIntent();
        // listsize selects the device slot used by every call in this class.
        gizDevice[listsize] = intent.getParcelableExtra("GizWifiDevice");
        gizDevice[listsize].setListener(gizWifiDeviceListener1);
        list_d0.add("D0");
        // Characters 44 to 65 of the device's toString() name the folder that doRead opens. A
        // shorter string throws here.
        _DID = gizDevice[listsize].toString().substring(44, 66);
        Log.i("Apptest",gizDevice[listsize].getDid());
    }

    private String getDeviceName() {
        String deviceName;
        if (TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
            deviceName = gizDevice[listsize].getProductName();
        } else {
            deviceName = gizDevice[listsize].getAlias();
        }
        return deviceName;
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(isContent);
        Log.e("返回键调用顺序", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(isContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止所有定时任务
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mmRunnable);
        mHandler.removeCallbacks(xingtiao);
        mHandler.removeCallbacks(lunxun_);
        mHandler.removeCallbacks(LunXun);
        mHandler.removeCallbacks(Liu_start);
        mHandler.removeCallbacks(Dialogout);
        mHandler.removeCallbacks(isContent);
        // Unless Txiaxian is set, Boom[sendthis] is written as 0 before unsubscribing. The 100 ms
        // sleep blocks the main thread between that write and setSubscribe(false).
        if (!Txiaxian) {
            sendCommand(Boom[sendthis], 0, gizDevice[listsize]);
        }
        SystemClock.sleep(100);
        gizDevice[listsize].setSubscribe(false);
        gizDevice[listsize].setListener(null);
    }

    // 控制按钮
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    // 软键盘完成时触发的事件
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


    // 滑动条拖动监听
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        switch (id) {

            default:
                break;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        switch (id) {

            default:
                break;
        }

    }

    // 编辑框设置数据
    private void setEditText(EditText et, Object mess) {
        // The cursor is placed at the end of the text. mess must not be null.
        et.setText(mess.toString());
        et.setSelection(mess.toString().length());
        et.clearFocus();
    }

    // 获取设备状态
    private void getStatusOfDevice() {
        if (isDeviceCanBeControlled()) {
            gizDevice[listsize].getDeviceStatus();
        } else {
            // 设备不可控，可能离线或断开连接
            progressDialog.show();
            // The wait is 10 s on LAN and 20 s otherwise before mRunnable checks again.
            if (gizDevice[listsize].isLAN())
                mHandler.postDelayed(mRunnable, 10000);
            else
                // 设备未连接，等待设备连接成功的操作结果
                mHandler.postDelayed(mRunnable, 20000);
        }
    }

    // 设备下发命令
    private void sendCommand(String key, Object value, GizWifiDevice device) {
        // A null value sends nothing. Otherwise a single key is written with tag 5.
        if (value == null) {
            return;
        }
        ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
        hashMap.put(key, value);
        device.write(hashMap, 5);
        Log.i("devlog", "下发命令：" + hashMap.toString());
        Log.e("devlog", "下发命令：" + hashMap.toString());
    }

    // 判断设备可否被控制
    private boolean isDeviceCanBeControlled() {
        return gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    /**
     * 弹出 设备无响应对话框，并finish掉当前页面
     */
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(GosDeviceControlActivity.this, "设备无响应，请检查设备是否正常工作", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 弹出 未下载或解压配置文件，并finish掉当前页面
     */
    private void NOAndExit() {
        Toast.makeText(GosDeviceControlActivity.this, "未下载或解压配置文件失败，连接断开！", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 弹出 连接人数超，并finish掉当前页面
     */
    private void YONGHUExit() {
        Toast.makeText(GosDeviceControlActivity.this, "连接人数超出范围，强制退出！", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 弹出 设备未连接，并finish掉当前页面
     */
    private void toastDeviceDisconnectAndExit() {
        Toast.makeText(GosDeviceControlActivity.this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 弹出错误，并finish掉当前页面
     */
    private void ZDYKExit(String info) {
        Toast.makeText(GosDeviceControlActivity.this, info, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showHardwareInfo(String info) {
        new android.app.AlertDialog.Builder(GosDeviceControlActivity.this).setTitle("设备信息").setMessage(info).setPositiveButton(R.string.besure, null).show();
    }
}
