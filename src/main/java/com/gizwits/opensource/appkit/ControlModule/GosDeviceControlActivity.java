/*
 * Drives a device control screen built from downloaded project files. It handshakes with a Gizwits
 * device, loads page layouts from external storage into parallel arrays, draws them as views on
 * one FrameLayout and refreshes them from incoming data. Incoming frames reach mHandler as
 * UPDATE_UI messages and go through Unpack, which first runs the handshake (token check, channel
 * grant, password, project version, download URL) and, once start_read is set, spreads page values
 * into the SA_ tables through UP_return. initView must run before Picture or New: it allocates the
 * layout arrays, reads ControlParam.xdat into type_control and the page file into type_read, fills
 * the view lists with placeholders and calls parsing. User actions on generated views become
 * frames built by Write_zi, written through sendCommand on the channel in sendthis to
 * gizDevice[listsize]; repeating Runnables on mHandler run the clock, heartbeat, flow animation,
 * timeout check and rotation between several online devices.
 */
package com.gizwits.opensource.appkit.ControlModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.bumptech.glide.Glide;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.GosApplication;
import com.gizwits.opensource.appkit.R;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Control page screen. parsing() turns one page of a byte layout (256-byte records, 100 per page)
 * into parallel arrays that the rest of the activity reads by index.
 *
 * This activity asks for a 6-digit numeric password and sends it to the device as a hex-encoded
 * command frame.
 *
 * 模组Demo控制页面
 *
 * Control screen that collects a value in a dialog, checks it against per-item metadata in the
 * type5_ arrays and sends it to the device through sendCommand. It also registers itself as a
 * click, editor-action and seek-bar listener.
 *
 * 设备控制界面
 */
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Scale factors from design units to screen pixels, set in New case 0 as screen size divided
     * by the background record's w and h. Textview and Imageview multiply every later record's x,
     * y, w and h by them. Example: a 1920-pixel-wide screen over a background of width 800 gives
     * Width 2.4, so a record at x 100 gets a left margin of 240 pixels.
     */
    public float Width,Height;
    /**
     * Loading dialog created and shown in onCreate. Unpack closes it when the second part of the
     * project reply arrives, and Dialogout closes it when the timeout fires.
     */
    private Dialog mDialog;
    private GizWifiDevice mDevice;
    private ImageView back;
    /**
     * Holds the ImageView most recently made by either Imageview overload; each call replaces it,
     * so it only points at the last view built.
     */
    private ImageView img_btn;
    //时钟计时器
    public    Calendar cal ;
    /**
     * tv_number is the last label made by Textview. tv_time is the clock label that mmRunnable
     * rewrites every second, tv_day the date label and tv_zhou the weekday label; each is set when
     * its control type is first drawn.
     */
    private TextView tv_number, tv_time, tv_day, tv_zhou;
    /**
     * The tv_EX view found in initEvent; isContent shows it with a warning while data_M2 is true
     * and hides it otherwise.
     */
    public TextView tv;
    /**
     * Assigned each time setDevice builds its settings dialog; showSignal then picks its
     * background from data_T0. It stays null until that dialog has opened once.
     */
    public Button btn;
    /**
     * Container found in initView; every generated view is added with top-left gravity and pixel
     * margins, so draw order decides which view lies on top.
     */
    public FrameLayout layout;
    /**
     * Printable text taken from bytes 11 to 40 of the first project reply. isFile looks for a
     * folder of this name under AAA to decide whether the project was unpacked before.
     */
    public String _MAC = "";
    // 设备DID，作为保存用户信息的键
    public String _DID = "";
    /**
     * Number of type 15 records on the current page.
     */
    //流动块
    public int number = 0, liu_number = 0, liu_this = 0, type4_i = 0, level = 0;
    /**
     * Holds the 12-character hex form of the six typed digits. Example: "123456" is stored as
     * "010203040506". A successful login reply saves it in spf under _DID so the next session can
     * send it without asking.
     */
    public String pwd = "";// 连接密码
    /**
     * Not allocated here, so they must be assigned before parsing() runs. The type_* arrays in
     * these lines are indexed by the global control index i, while activity_type and
     * activity_number use the page-local number.
     */
    public int activity_number[];
    /**
     * activity_type and activity_number are written by parsing for type 3 records: the page-switch
     * action and its target, which the click listener in New passes to pageFor.
     */
    public int activity_type[];
    public int[] ye_start;
    /**
     * up_level is set when the login reply reports level 2; the next Picture call then shows a
     * one-time suggestion to change the password and clears it.
     */
    public boolean up_level = false, RETURN = false;

    private List<String> list_d0 = new ArrayList<String>();
    /**
     * sendthis is an index into DATA, so only 0 to 2 select a channel name.
     */
    //默认为0不改变
    private int sendthis = 0;//轮询时发送的指令在FLAG中的下标
    /**
     * DATA names the data point written for each channel and FLAG the point written with 1 when a
     * channel opens and 0 when it closes. Index 0 is used while no channel has been granted.
     * Example: channel 2 writes frames to "D4" and its flag to "M1".
     */
    private String[] DATA = {"D0", "D3", "D4"};
    private String[] FLAG = {"M0", "M0", "M1"};
    /**
     * 操作类型枚举
     *
     */
    /**
     * UI界面消息推送枚举
     */
    /**
     * UI界面刷新的键值对。
     * */
    private enum handler_key {
        /**
         * 更新界面
         */
        /**
         * 更新界面UI
         */
        /** 更新界面 */
        /**
         * 断开连接
         */
        /**
         * 设备断开连接
         */
        /** 断开连接 */
        /**
         * 显示弹窗
         */
        /** 显示dialog */
        /**
         * 显示图片
         */
        /** 显示主界面 */
        /**
         * 下载文件错误
         */
        /**
         * 显示错误
         */
        /** 显示错误信息 */
        /**
         * 文件解压失败
         */
        /**
         * 压缩错误
         */
        /** 显示错误信息 */
        /**
         * 跳转
         */
        UPDATE_UI, DISCONNECT, showDialog, showUI, showErrorr, zipErrorr, TO
    }
    /*
     *
     * 设备在超时后仍不可控时提示并退出
     *
     * */
    /** 控制超时后执行的检查 */
    private Runnable mRunnable = new Runnable() {
        // Posted by getStatusOfDevice with a 10-second delay on LAN or 20 seconds otherwise;
        // didUpdateNetStatus removes it as soon as the device reports it is controlled.
        @Override
        public void run() {
            // If the device can be controlled, this only dismisses the progress dialog; otherwise
            // it exits.
            // 若控制失败，则提示，退出Activity
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };
    /**
     * 配置文件初始参数信息
     */
    //路径组件参数
    public int[] type_type;
    public int[] type_x;
    public int[] type_w;
    public int[] type_da;
    public int[] type_h;
    public int[] type_y;
    public int[] type_pian;
    private Runnable mmRunnable = new Runnable() {

        @Override
        public void run() {
            // The "hh" pattern gives a 12-hour clock. New posts this Runnable when a type 7 clock
            // is first drawn; the type 4 polling toggle and onDestroy remove it.
            CharSequence charSequence = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(charSequence);
            mHandler.postDelayed(this, 1000);// 间隔1秒
        }
    };
    /**
     * Heartbeat frame. Unpack posts it only once, guarded by XT_this, after the second project
     * reply; it then reposts itself every 15 seconds until onDestroy removes it.
     */
    private Runnable xingtiao = new Runnable() {

        @Override
        public void run() {
            // DATA[sendthis] and gizDevice[listsize] are read at each run, so after LunXun
            // switches devices the heartbeat follows the new device and channel.
            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02330103"), gizDevice[listsize]);
            mHandler.postDelayed(this, 15000);// 间隔15秒
        }
    };

    /**
     * Per-flow-block frame counters, indexed 1 to liu_number as the Liu table is keyed; slot 0
     * stays unused, so up to 19 flow blocks fit in these 20 slots.
     */
    private int[] Liu_int = new int[20];
    /**
     * Animates flow blocks every half second. For each block whose state is "1", it advances its
     * frame and shows that third of the stored image; blocks in any other state keep their current
     * picture.
     */
    private Runnable Liu_start = new Runnable() {

        @Override
        public void run() {
            for (int ii = 1; ii <= liu_number; ii++) {
                String neirong = Liu.get(ii).getNeirong();
                int count = Liu.get(ii).getI();
                Bitmap bitmap = Liu.get(ii).getBitmap();
                if (neirong.equals("1")) {
                    // Cycles the frame index 0, 1, 2, 0 and so on: a counter at 2 goes back to 0,
                    // any lower value goes up by one, matching the three strips update(int,
                    // Bitmap) cuts.
                    if (Liu_int[ii] >= 2) {
                        Liu_int[ii] = 0;
                    } else {
                        Liu_int[ii]++;
                    }
                    // count is the global control index stored by LIU, so this reaches the same
                    // ImageView that New created for the block.
                    list_img.get(count).setImageBitmap(update(Liu_int[ii], bitmap));
                    list_img.get(count).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            mHandler.postDelayed(this, 500);// 间隔0.5秒
        }
    };
    //自定义流动块链表
    public SparseArray<liu> Liu = new SparseArray<liu>();
    //计数
    private boolean iscontent = false;
    /**
     * Page count read from byte 0 of ControlParam.xdat; initView loops over this many pages to
     * build mContent.
     */
    private int maxContent = 0;
    private int thisContent = 0;//当前是哪个文件夹内容
    /**
     * It goes into frames as two lowercase hex digits, so page 10 is sent as "0b" in the page
     * request and in every write frame.
     */
    private int sendContent = thisContent + 1; //当文件夹改变，发送过去的是thisContent+1
    VideoView video;
    //链表
    private List<TextView> list_tv = new ArrayList<TextView>();
    private List<ImageView> list_img = new ArrayList<ImageView>();
    private List<String> list = new ArrayList<String>();
    //联动链表
    private List<Integer> list_number = new ArrayList<Integer>();// 计算
    /**
     * list_zdyk, list_xk and list_ck hold page-local numbers of records with a user-control
     * address, a visibility address and an enable address; UP_return walks each to find entries
     * that match an incoming value.
     */
    private List<Integer> list_zdyk = new ArrayList<Integer>();
    private List<Integer> list_xk = new ArrayList<Integer>();
    private List<Integer> list_ck = new ArrayList<Integer>();
    //停止计时
    private int[] stop_img = new int[50], stop_tv = new int[50];
    //路径的控件
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();// 用户键
    public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();// 显示控
    public SparseArray<ZDYK> SA_ck = new SparseArray<ZDYK>();// 曲线控
    public SparseArray<ZDYK> SA_tz = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();// 参数框
    public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();// 计算控件
    //文件
    public File file;
    /**
     * Image bytes of the control being drawn, copied by jiequ; cases 16 and 29 reuse them after
     * the working bitmap was cropped.
     */
    public byte[] _bitmap;
    private Bitmap[] bit = new Bitmap[1024];
    /**
     * Working image of the current control: Picture decodes it fresh for each record, then update
     * or Poly crops it to the strip that Textview or Imageview will show.
     */
    private Bitmap bitmap;
    /**
     * Set in New when the write address of a type 4 or 5 record has name B or W (type 4 also needs
     * number 4000); type 4 then makes the button toggle device polling instead of writing a value.
     */
    private boolean update = false;
    /**
     * Per global index. xiankong 1 means the view is shown only while the visibility address reads
     * xiankong_type; chukong 1 means it is enabled only while the enable address reads
     * chukong_type.
     */
    public int[] xiankong = new int[1024], xiankong_type = new int[1024],
            xiankong_level = new int[1024], xiankong_need = new int[1024], chukong = new int[1024],
            chukong_type = new int[1024], chukong_level = new int[1024],
            chukong_need = new int[1024], tongzhi = new int[1024], tongzhi_type = new int[1024];
    /**
     * Address strings are number, com, name and plc joined as text, as built by Address; the SA_
     * tables carry the parts that are actually compared.
     */
    public String[] xiankong_address = new String[1024],
            chukong_address = new String[1024],
            tongzhi_address = new String[1024], type_address = new String[1024];
    /**
     * Type-specific fields, indexed by page-local number and sized 100, so a page holds at most
     * 100 records.
     */
    public int[] type1_type = new int[100], type1_number = new int[100],
            type2_type = new int[100], type2_number = new int[100],
            type2_size = new int[100], type2_lenght = new int[100],
            type2_xiaoshu = new int[100], type2_pai = new int[100],
            type2_tiao = new int[100], type2_color = new int[100],
            type4_type = new int[100], type4_monitoring = new int[100],
            type4_is = new int[100], type5_type = new int[100],//数据类型
            type5_jinzhi = new int[100], type5_is = new int[100],
            type5_size = new int[100], type5_lenght = new int[100],
            type5_xiaoshu = new int[100], type5_pai = new int[100],//小数点
            type5_tiao = new int[100], type5_color = new int[100],
            type5_check = new int[100], type5_max = new int[100],//数据校验
            type5_min = new int[100];
    public String[] type4_xieru = new String[100],
            type4_jianshi = new String[100], type5_xieru = new String[100],
            type5_jianshi = new String[100], type6_xieru = new String[100],
            type12_xueru = new String[100], type12_jianshi = new String[100],
            type13_xueru = new String[100], type13_jianshi = new String[100];
    public int[] type6_type = new int[100], type6_lenght = new int[100],
            type6_xiaoshu = new int[100], type6_gongneng = new int[100],
            type6_int = new int[100], type6_min = new int[100],
            type6_max = new int[100], type7_type = new int[100],
            type7_size = new int[100], type7_testcolor = new int[100],
            type7_ziti = new int[100], type7_color = new int[100],
            type8_type = new int[100], type8_size = new int[100],
            type8_testcolor = new int[100], type8_ziti = new int[100],
            type8_color = new int[100], type10_type = new int[100],
            //自定义控件
            type10_number = new int[100], type11_size = new int[100],
            type11_lenght = new int[100], type11_pai = new int[100],
            type11_tiao = new int[100], type11_color = new int[100],
            type12_size = new int[100], type12_lenght = new int[100],
            type12_pai = new int[100], type12_tiao = new int[100],
            type12_color = new int[100], type13_type = new int[100],
            type13_number = new int[100], type15_size = new int[100],
            type15_qian = new int[100], type15_bei = new int[100],
            type15_xian = new int[100], type15_sudu = new int[100],
            type15_kuandu = new int[100], type16_size = new int[100],
            type16_fangxiang = new int[100], type16_liangji = new int[100],
            type16_max = new int[100], type16_min = new int[100];
    /**
     * mContent[a] is the global index one past the last record of page a. Example: page 0 counting
     * byte 4 and page 1 counting byte 2 give mContent 5 and 8, so page 1 covers indices 5 to 7.
     */
    public int[] mContent;//记录文件夹下的内容
    public int bao_this = 0, bao_zong = 0;
    /**
     * Built from two replies: the printable text of bytes 55 to 98 of the first project reply,
     * then bytes 3 to 86 of the second are appended.
     */
    private String upURL = "";
    /**
     * _CRC32 is the version text the device reports; CRC32 is what spf stored under "CRC" plus
     * that text after an earlier unzip. Equal values let Unpack reuse the unpacked project instead
     * of downloading again.
     */
    private String _CRC32 = "";
    public String CRC32 = "";
    /**
     * Filled from YKAddressInfo.xdat for each page: wei counts bit points, zi16 16-bit words and
     * zi32 32-bit words, and page is their sum, the number of addresses that page reads.
     */
    public int[] page = new int[102], wei = new int[102], // 高低字用
            zi16 = new int[102], zi32 = new int[102]; // 高低字用
    /**
     * True when views must be created, on the first draw and after a page switch; Picture clears
     * it at the end so later UPDATE_UI passes only refresh existing views.
     */
    private boolean isqiehuan = true;
    public int lenght = 0;
    //流动块
    public boolean liudongkuai = false;
    /**
     * Address table for all pages in order, keyed by global address index; UP_return reads the
     * slice of the current page, starting after the addresses of all earlier pages.
     */
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<ZDYK>();
    /**
     * Token from MD5(), made once in onCreate; it is sent in every handshake request and must come
     * back in bytes 2 to 7 of the grant reply.
     */
    private String MD5 = "";
    /**
     * type_read holds the bytes of the current page file that jiequ copies images from;
     * type_control holds ControlParam.xdat, the only array initNumber(int, int) reads.
     */
    public byte[] type_read;
    public byte[] type_control;
    /**
     * Four fields from the first project reply joined with dots; shown with UPtime in the hardware
     * information dialogs.
     */
    public String YKversion = "";

    public String UPtime = "";
    /**
     * False while the handshake runs. Unpack reads frames whose first byte is not 6 as page data
     * only when it is true, and YKAddress and the second project reply set it.
     */
    public boolean start_read = false;
    /**
     * Let each part of the project reply be handled only once, even if the device sends it again.
     */
    public boolean bao2 = true,bao1=true;
    //滚动播放标志位
    //表示正在运行滚动播发
    public boolean lunxun = false;

    /**
     * Set when the forced exit for too many users runs; onDestroy then skips writing 0 to the
     * channel flag.
     */
    public boolean Txiaxian = false;
    /**
     * Lets the heartbeat be posted only once per activity.
     */
    public boolean XT_this = true;
    /**
     * stopNumber counts entries in stop_img and stop counts entries in stop_tv; stopimg resets
     * both to 0.
     */
    private int stopNumber = 0;
    private int stop = 0;
    /**
     * While true, each UPDATE_UI also unpacks the D3 or D4 reply, where password answers arrive.
     * It is set after a password is sent and cleared when the answer (code 69) is handled.
     */
    public boolean level_open = false;
    /*
     *
     * isFileOK 页面数据开始初始化的标志
     *
     * */
    private boolean isFileOK = false;
    private boolean whatis = true;
    /**
     * Set once a channel is granted; from then on a false reading of the channel's M flag makes
     * UPDATE_UI exit with the user-limit message.
     */
    private boolean xiaxian = false;
    /**
     * Compared by the array's default toString, which names the object rather than its contents,
     * so Unpack runs again when choose returns a different array object, not when bytes change
     * inside the same array.
     */
    private String old_data = "0";

    /**
     * Runs on the main thread, so every message and Runnable posted to it touches views safely
     * without extra locking.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int key = msg.what;
            // Each what value is an ordinal of handler_key, so the enum order must match the
            // values sent; a what outside 0 to 6 throws here.
            switch (handler_key.values()[key]) {
                case UPDATE_UI:
                    // sendthis 0 means no channel has been granted yet, so replies are read from
                    // data_D2, where handshake answers arrive.
                    if (sendthis > 0) {
                        if (!old_data.equals(choose(sendthis).toString())) {
                            old_data = choose(sendthis).toString();
                            Unpack(choose(sendthis));
                            Log.e("确认通道后的返回" + device_i, Arrays.toString(choose(sendthis)));
                        }
                        // send(sendthis) reads data_M0 or data_M1. Once xiaxian is set, a false
                        // value exits and sets Txiaxian so onDestroy writes no flag.
                        if (!send(sendthis) && xiaxian) {
                            ZDYKExit("用户连接超出最大数值，强制退出！");
                            xiaxian = false;
                            Txiaxian = true;
                        }
                        if (level_open) {
                            Unpack(choose1(sendthis));
                            Log.e("返回内容" + device_i, Arrays.toString(choose1(sendthis)));

                        }
                    } else {
                        Log.e("返回内容" + device_i, Arrays.toString(data_D2));
                        Unpack(data_D2);
                    }
                    // whatis is cleared first, so the D2 request carrying MD5 goes out only on the
                    // first UPDATE_UI and on the first after each LunXun switch.
                    if (whatis) {
                        whatis = false;
                        sendCommand("D2", HexStrUtils.hexStringToBytes("0231" + MD5 + "0003"), gizDevice[listsize]);
                        Log.e("下发", "0231" + MD5 + "0003");
                    }

                    // isFileOK is set by initView; from then each UPDATE_UI redraws the current
                    // page range through Picture, which refreshes views without creating new ones
                    // because isqiehuan is false.
                    if (isFileOK) {
                        if (thisContent == 0) {
                            Picture(0, mContent[thisContent]);
                        } else {
                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                        }
                    }
                    break;
                // Posted by didUpdateNetStatus whenever the device leaves the controlled state.
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog:
                    showUpdateZip(file);
                    break;
                // Posted after a successful unzip, after the cached project matched, or by the
                // grant reply while polling. initView draws the page and YKAddress then requests
                // its values; an IOException turns into the download error.
                case showUI:
                    try {
                        initView();
                        YKAddress();
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                    }
                    break;
                case showErrorr:
                    Toast.makeText(GosDeviceControlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                case zipErrorr:
                    Toast.makeText(GosDeviceControlActivity.this, "解压错误", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                // Posted once per device switch when the new device is controlled and the flag a
                // is set; it writes one byte to D0.
                case TO:
                    sendCommand("D0", HexStrUtils.hexStringToBytes("00"), gizDevice[listsize]);
                    break;
                default:
                    break;
            }
        }
    };

    private int TO = 1;
    /**
     * 收到 what == 1 时取消超时对话框的回调
     */
    Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {
            int key = msg.what;
            // what 1 cancels the Dialogout timeout, so the password dialog is not closed and the
            // screen not left while the user types.
            if (key == 1) {
                mHandler.removeCallbacks(Dialogout);
            }

            super.handleMessage(msg);
        }
    };

    boolean type = true;

    /**
     * Position in _device of the device being served; LunXun moves it forward and wraps to 0 after
     * the last entry.
     */
    int device_i = 0;
    /**
     * Thirteen listeners; LunXun advances listsize only while it is below gizlist.length - 1, so
     * listsize stays within 0 to 12 and always has a listener.
     */
    public GizWifiDeviceListener gizlist[] = {gizWifiDeviceListener1, gizWifiDeviceListener2, gizWifiDeviceListener3, gizWifiDeviceListener4, gizWifiDeviceListener5, gizWifiDeviceListener6, gizWifiDeviceListener7, gizWifiDeviceListener8, gizWifiDeviceListener9, gizWifiDeviceListener10, gizWifiDeviceListener11, gizWifiDeviceListener12, gizWifiDeviceListener13
    };

    /**
     * Field initializers copy whatever mDevice holds when the object is built. A later assignment
     * to mDevice does not change these 14 entries.
     */
    //定义一个数组 存放已扫描出来的联动设备
    public GizWifiDevice gizDevice[] = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice
    };
    /**
     * This indexes gizDevice, so it must stay in 0..13.
     */
    //判断数组大小
    /**
     * Selects the gizDevice slot that every send in dialog uses.
     */
    // 当前设备在 gizDevice 中的索引
    int listsize = 0;

    /**
     * Switches to the next online device. It clears the old channel flag, resets the handshake
     * state, moves device_i on, detaches the old listener, puts the next device in the next slot
     * with its own listener, subscribes it and reposts itself after lun_time * 2000 ms (20 seconds
     * by default).
     */
    private Runnable LunXun = new Runnable() {
        public void run() {
            Log.e("当前通道", "::" + sendthis);
            if (_device.size() > 1) {
                whatis = true;
                a = true;
                // The flag is cleared with the old sendthis before it is reset, so the write goes
                // to the old channel's M point.
                sendCommand(FLAG[sendthis], 0, gizDevice[listsize]);
                sendthis = 0;// the next module grants its own channel in the D2 handshake
                start_read = false;
                // Wraps around the device list. Example: with three devices, device_i 2 goes back
                // to 0.
                if (device_i < _device.size() - 1) {
                    device_i++;
                } else {
                    device_i = 0;
                }
                Log.e("轮询到第几太设备", "::" + device_i);
                Log.e("轮询到设备内容", "::" + gizDevice[listsize]);

                // The old device stops delivering callbacks before the slot changes, so its
                // replies cannot be read as the new device's.
                gizDevice[listsize].setListener(null);
                // Slots rotate like the devices: listsize 12, the last slot with a listener, wraps
                // to 0; _device.get(device_i) fills the chosen slot either way.
                if (listsize < _device.size() && listsize < gizlist.length - 1) {
                    listsize++;
                    gizDevice[listsize] = _device.get(device_i);
                    gizDevice[listsize].setListener(gizlist[listsize]);
                } else {
                    listsize = 0;
                    gizDevice[listsize] = _device.get(device_i);
                    gizDevice[listsize].setListener(gizlist[listsize]);
                }

                Log.e("轮询到设备内容22222222222222", "::" + gizDevice[listsize]);
                // Subscription is attempted only for devices not reported offline. A product key
                // found in the app config subscribes with its value; with no match it subscribes
                // with null and shows the progress dialog.
                if (gizDevice[listsize].getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOffline) {
                    String valueString = null;
                    boolean hastopic = false;
                    String productKey = gizDevice[listsize].getProductKey();
                    for (Map<String, String> item : GosDeploy.appConfig_ProductList()) {
                        for (Map.Entry<String, String> entry : item.entrySet()) {
                            if (productKey.equals(entry.getKey())) {
                                valueString = entry.getValue().toString();
                                gizDevice[listsize].setSubscribe(valueString, true);
                                hastopic = true;
                            }
                        }
                    }
                    if (!hastopic) {
                        gizDevice[listsize].setSubscribe(null, true);
                        progressDialog.show();
                    }
                }

                Log.e("轮询到设备内容", "::" + gizDevice[listsize]);
                // Reposted before the TO check below, so the rotation continues whatever the new
                // device's state.
                mHandler.postDelayed(LunXun, lun_time * 2000);
                // a was armed at the start of this run; if the new device is already controlled,
                // one TO message is sent and a cleared so lunxun_ and didSetSubscribe do not
                // repeat it.
                if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                    if (a) {
                        mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                        a = false;
                    }
                }
            } else {
                // With fewer than two devices the rotation stops: lunxun is cleared and lunxun_
                // removed, and LunXun is not reposted from this branch.
                Log.e("在线设备数量", "::" + _device.size());
                Toast.makeText(GosDeviceControlActivity.this, "当前只上线一台设备，无法开启轮询!", Toast.LENGTH_LONG).show();
                lunxun = false;
                mHandler.removeCallbacks(lunxun_);
            }
        }
    };

    /**
     * Every second while polling, sends one TO message if the current device became controlled
     * after a switch and a is still armed.
     */
    private Runnable lunxun_ = new Runnable() {
        public void run() {
            if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                if (a) {
                    mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                    a = false;
                }

            }
            mHandler.postDelayed(lunxun_, 1 * 1000);
        }
    };
    /**
     * Checks every 5 seconds; onPause removes it and onResume posts it again, so the check runs
     * only while the screen is visible.
     */
    private Runnable isContent = new Runnable() {
        public void run() {
            if (data_M2) {
                tv.setText("请检测设备与PLC的连接是否正常！");
                tv.setVisibility(View.VISIBLE);
                tv.bringToFront();
            } else {
                tv.setVisibility(View.GONE);
            }
            Log.e("data_m2", "" + data_M2);
            mHandler.postDelayed(isContent, 5 * 1000);
        }
    };
    /**
     * Time of the last MD5() call; it is the seed of the token.
     */
    private long timeStamp = 0;
    /**
     * Touch start and end points used by onTouchEvent to detect a downward swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    /**
     * Two-step timeout: a Dialogout run with outif false only sets it true; the next run 15
     * seconds later closes the dialog and exits if nothing cleared it. Unpack clears it as
     * handshake replies arrive.
     */
    public boolean outif = false;
    /**
     * onCreate posts this immediately, so the first exit can come about 15 seconds after start. It
     * reposts itself until handlerStop or Unpack removes it.
     */
    Runnable Dialogout = new Runnable() {
        @Override
        public void run() {
            if (outif) {
                closeDialog(mDialog);
                ZDYKExit("连接超时，请重新登陆！");
            }
            outif = true;
            mHandler.postDelayed(Dialogout, 15 * 1000);
        }
    };

    //轮询间隔（乘以2000毫秒）
    public int lun_time = 10;//轮训时间
    /**
     * Arms one TO message per device switch; whichever of LunXun, lunxun_, didSetSubscribe or
     * start_lun sees a controlled device first sends it and clears the flag.
     */
    public boolean a = false;

    /**
     * Largest device count seen so far in start_lun.
     */
    int old_device = 0;

    /**
     * start_lun adds online or controlled devices from each discovery; LunXun rotates through it.
     */
    List<GizWifiDevice> _device = new ArrayList<>();//临时设备列表
    /**
     * false during the first start_lun call, which adds every online device; later calls add only
     * devices not already listed.
     */
    boolean second = false;

    /**
     * The dialog cannot be cancelled: OK starts the download and Cancel leaves the screen, so the
     * user must choose.
     */
    private void showDialogUpdate(final String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载组态工程").setIcon(R.drawable.icon)
                .setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）")

                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                loadNewVersionProgress(uri);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        NOAndExit();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the archive, checks that every entry stays inside the target folder, then extracts
     * all. Returns true only when extraction ran; an entry that escapes, or a ZipException, gives
     * false, while an IOException from path resolution propagates. Example: target /sdcard/AAA/x
     * and entry "../y" resolve outside it, so nothing is extracted.
     */
    public boolean unZip(File file, String pawd, String url) throws IOException {

        try {
            ZipFile zipFile = new ZipFile(String.valueOf(file));
            // The password is set only for encrypted archives and only when one was given; a plain
            // archive opens without it.
            if (zipFile.isEncrypted() && pawd != null && !pawd.isEmpty()) {
                zipFile.setPassword(pawd);
            }
            String destPath = new File(url).getCanonicalPath();
            for (Object header : zipFile.getFileHeaders()) {
                String entryPath = new File(destPath, ((FileHeader) header).getFileName()).getCanonicalPath();
                // The separator is appended so that a sibling such as /sdcard/AAA/x2 does not pass
                // as inside /sdcard/AAA/x.
                if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                    return false;
                }
            }
            zipFile.extractAll(url);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a horizontal progress dialog and downloads on a new thread. After a 3-second pause it
     * unzips into AAA/<_DID> with a fixed password; success records the version and posts showUI,
     * any failure posts showErrorr.
     */
    private void loadNewVersionProgress(final String uri) {
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();

        new Thread() {

            @Override
            public void run() {
                try {
                    file = getFileFromServer(uri, pd, _DID);
                    sleep(3000);
                    pd.dismiss();
                    if (unZip(file, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                        // Saves the version under "CRC" plus its text, the key Unpack reads, so
                        // the next connection with the same version skips the download.
                        spf.edit()
                                .putString(("CRC") + _CRC32, _CRC32)
                                .commit();
                        // Cleared so that the stale URL is not appended to when the next project
                        // reply arrives.
                        upURL = "";
                        mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                    } else {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                    e.printStackTrace();
                }
            }
        }.start();
        pd.setCancelable(false);
    }

    /**
     * Asks for the archive password. A wrong password shows a toast and opens the dialog again; a
     * right one unzips, then unzips the inner ZDYK.zip with a fixed password and calls initView.
     * Cancel leaves the screen.
     */
    private void showUpdateZip(final File url) {
        final EditText et = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解压配置文件").setIcon(R.drawable.icon)
                .setMessage("请输入解压密码")
                .setView(et)

                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                try {
                                    if (unZip(url, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                                        File myFile = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _DID + "/ZDYK.zip");
                                        unZip(myFile, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID);
                                        try {
                                            initView();
                                        } catch (IOException e) {
                                            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A wrong password asks again.
                                        Toast.makeText(GosDeviceControlActivity.this, "输入密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                        showUpdateZip(url);
                                    }
                                } catch (IOException e) {
                                    mHandler.sendEmptyMessage(handler_key.zipErrorr.ordinal());
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        NOAndExit();

                    }
                });
        builder.create().show();
    }

    /**
     * Saves the file as AAA/<_DID>ZDYK.zip and returns it; returns null without connecting when
     * external storage is not mounted. The progress maximum is the reported content length, which
     * HttpURLConnection gives as -1 when the server does not send one.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, String _DID) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            @SuppressWarnings("unused")
            long curtime = System.currentTimeMillis();
            File file = new File(Environment.getExternalStorageDirectory() + "/AAA", _DID + "ZDYK.zip");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                // Copies in 1 KB blocks until read returns -1, updating the progress bar with the
                // running total after each block.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // The finally block closes the file, both streams and the connection even when a
                // read or write throws; the exception still propagates to the caller.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        }
        return null;
    }

    /**
     * Placeholder entry used by Address. Called as zdyk(dizi, name, plc, 0, "0", p), it stores the
     * name letter, the plc value as number, type 0, content "0", COM 1, PLC 1 and list_number 1
     * under key p.
     */
    private void zdyk(SparseArray<ZDYK> List, String name, int number, int com, String neirong, int p) {
        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(1);
        zdyk.setPLC(1);
        zdyk.setNumber(number);
        zdyk.setType(com);
        zdyk.setList_number(1);
        List.put(p, zdyk);

    }

    /**
     * Full entry built from every field; put replaces any entry under key p, which is how
     * UP_return swaps in new values.
     */
    private void zdyk(SparseArray<ZDYK> List, int COM, int PLC, String name, int number, String neirong, int type, int p, int list_number) {
        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(COM);
        zdyk.setPLC(PLC);
        zdyk.setNumber(number);
        zdyk.setType(type);
        zdyk.setList_number(list_number);
        List.put(p, zdyk);
    }

    private void LIU(SparseArray<liu> List, String type, int number, Bitmap bit, String neirong, int p) {
        liu liu = new liu();
        liu.setI(number);
        liu.setName(type);
        liu.setBitmap(bit);
        liu.setNeirong(neirong);
        List.put(p, liu);

    }






    /**
     * Reads every record of the current page from type_control into the layout arrays. Fields
     * shared by all types go to global index i, type-specific fields to page-local number.
     * type_control, mContent and the type_ arrays must be loaded first.
     */
    private  void parsing() throws IOException {

        // Counters, the flag and the page-local number lists are reset first, so values left over
        // from an earlier page do not carry into this one.
        bao_this=0;
        bao_zong=0;
        liudongkuai=false;
        liu_number=0;
        list_number.clear();
        list_zdyk.clear();
        list_xk.clear();
        list_ck.clear();


        number=0;
        // Pages start 25600 bytes apart, 100 records of 256 bytes each, so page 3 starts at byte
        // 76800.
        int Content_address=(thisContent)*25600;
        int dateNumber = mContent[(thisContent)];
        Log.e("页面结束位置", "--"+dateNumber);

        int num_address=0;
        if(thisContent!=0){
            // The page's first global index is the previous page's end, so indices run on across
            // pages while number restarts at 0.
            num_address=mContent[(thisContent-1)];
        }
        Log.e("页面开始位置", "--"+num_address);


        // i walks the global indices while Content_address walks the byte records. The third record of page
        // 2 therefore starts at 51200 + 2*256 = 51712.
        for(int i =num_address;i<dateNumber;i++){
            type_type[i]=initNumber(Content_address+2,(Content_address+3));
            type_x[i]=initNumber(Content_address+3,(Content_address+5));
            type_y[i]=initNumber(Content_address+5,(Content_address+7));
            type_w[i]=initNumber(Content_address+7,(Content_address+9));
            type_h[i]=initNumber(Content_address+9,(Content_address+11));
            type_pian[i]=initNumber(Content_address+11,(Content_address+15));
            type_da[i]=initNumber(Content_address+15,(Content_address+19));

            // Visibility block: flag at byte 19, expected value at 20, address at 21 to 27, then
            // level at 29 and need at 30. Address also places a placeholder in SA_xk.
            xiankong[i]=initNumber(Content_address+19,(Content_address+20));
            xiankong_type[i]=initNumber(Content_address+20,(Content_address+21));
            xiankong_address[i]=Address(Content_address+21,number,SA_xk);
            xiankong_level[i]=initNumber(Content_address+29,(Content_address+30));
            xiankong_need[i]=initNumber(Content_address+30,(Content_address+31));
            if(xiankong[i]==1){
                list_xk.add(number);
            }


            // Enable block, laid out like visibility but starting at byte 31: flag, expected
            // value, address from 33, then level and need at 40 and 41.
            chukong[i]=initNumber(Content_address+31,(Content_address+32));
            chukong_type[i]=initNumber(Content_address+32,(Content_address+33));
            chukong_address[i]=Address(Content_address+33,number,SA_ck);
            chukong_level[i]=initNumber(Content_address+40,(Content_address+41));
            chukong_need[i]=initNumber(Content_address+41,(Content_address+42));

            if(chukong[i]==1){
                list_ck.add(number);
            }

            // Notice block at bytes 42 to 50, parsed the same way into SA_tz.
            tongzhi[i]=initNumber(Content_address+42,(Content_address+43));
            tongzhi_type[i]=initNumber(Content_address+43,(Content_address+44));
            tongzhi_address[i]=Address(Content_address+44,number,SA_tz);

            // Type-specific fields start at byte 60 but their order differs per type, so offsets
            // below cannot be shared between cases. Types 9, 17, 18 and 29 add nothing here.
            switch (type_type[i]) {
                case 1:
                    type1_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type1_number[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type_address[number]=Address(Content_address+62,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 2:
                    type2_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type2_number[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type2_size[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type2_lenght[number] = initNumber(Content_address + 63, (Content_address + 64));
                    type2_xiaoshu[number] = initNumber(Content_address + 64, (Content_address + 65));
                    type2_pai[number] = initNumber(Content_address + 65, (Content_address + 66));
                    type2_tiao[number] = initNumber(Content_address + 66, (Content_address + 67));
                    type_address[number]=Address(Content_address+67,number,SA_zdyk);
                    type2_color[number] = initNumber(Content_address + 74, (Content_address + 77));
                    list_zdyk.add(number);
                    break;
                case 3:
                    // A page-switch button only stores its action and target; New hands these to
                    // pageFor when the button is pressed.
                    activity_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    activity_number[number] = initNumber(Content_address + 61, (Content_address + 62));
                    break;
                case 4:
                    type4_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type4_monitoring[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type4_is[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type4_xieru[number] = Address(Content_address + 63, number, SA_xr);
                    type4_jianshi[number] = Address(Content_address + 70, number, SA_js);
                    list_number.add(number);
                    break;
                case 5:
                    type5_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type5_jinzhi[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type5_is[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type5_xieru[number] = Address(Content_address + 63, number, SA_xr);
                    type5_jianshi[number] = Address(Content_address + 70, number, SA_js);
                    list_number.add(number);

                    type5_check[number] = initNumber(Content_address + 92, (Content_address + 93));
                    type5_max[number] = initNumber(Content_address + 101, (Content_address + 105));
                    type5_min[number] = initNumber(Content_address + 94, (Content_address + 98));
                    type5_size[number] = initNumber(Content_address + 122, (Content_address + 123));
                    type5_lenght[number] = initNumber(Content_address + 123, (Content_address + 124));
                    type5_xiaoshu[number] = initNumber(Content_address + 124, (Content_address + 125));
                    type5_pai[number] = initNumber(Content_address + 125, (Content_address + 126));
                    type5_tiao[number] = initNumber(Content_address + 126, (Content_address + 127));
                    type5_color[number] = initNumber(Content_address + 127, (Content_address + 129));

                    break;
                case 6:


                    type6_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    // Type 6 also writes type5_type and type5_xiaoshu, because dialog reads those
                    // arrays by page-local number to check and scale the value typed for this
                    // button.
                    type5_type[number] = initNumber(Content_address + 60, (Content_address + 61));

                    type6_lenght[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type6_xiaoshu[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type5_xiaoshu[number] = initNumber(Content_address + 62, (Content_address + 63));


                    type6_gongneng[number] = initNumber(Content_address + 63, (Content_address + 64));

                    type6_int[number] = initNumber(Content_address + 65, (Content_address + 69));

                    type6_min[number] = initNumber(Content_address + 72, (Content_address + 76));
                    type6_max[number] = initNumber(Content_address + 79, (Content_address + 83));
                    type6_xieru[number] = Address(Content_address + 86, number, SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 7:
                    type7_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type7_size[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type7_testcolor[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type7_color[number] = initNumber(Content_address + 63, (Content_address + 66));
                    type7_ziti[number] = initNumber(Content_address + 66, (Content_address + 67));

                    break;
                case 8:
                    type8_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type8_size[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type8_testcolor[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type8_color[number] = initNumber(Content_address + 63, (Content_address + 66));
                    type8_ziti[number] = initNumber(Content_address + 66, (Content_address + 67));

                    break;
                case 10:
                    type10_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type10_number[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type_address[number]=Address(Content_address+62,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 11:
                    type11_lenght[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type11_size[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type11_pai[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type_address[number]=Address(Content_address+63,number,SA_zdyk);
                    type11_color[number] = initNumber(Content_address + 70, (Content_address + 73));
                    type11_tiao[number] = initNumber(Content_address + 73, (Content_address + 74));
                    list_zdyk.add(number);
                    break;
                case 12:
                    type12_lenght[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type12_size[number] = initNumber(Content_address + 80, (Content_address + 81));
                    type12_pai[number] = initNumber(Content_address + 81, (Content_address + 82));
                    type12_color[number] = initNumber(Content_address + 77, (Content_address + 80));
                    type12_tiao[number] = initNumber(Content_address + 82, (Content_address + 83));
                    type12_xueru[number] = Address(Content_address + 70, number, SA_xr);
                    type12_jianshi[number] = Address(Content_address + 63, number, SA_js);
                    list_number.add(number);
                    break;
                case 13:
                    type13_type[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type13_number[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type13_xueru[number] = Address(Content_address + 70, number, SA_xr);
                    type13_jianshi[number] = Address(Content_address + 62, number, SA_js);
                    list_number.add(number);
                    break;
                case 15:
                    // Marks the page as animated and counts its flow blocks, which Liu_start walks
                    // from 1 to liu_number.
                    liudongkuai=true;
                    liu_number+=1;
                    type15_size[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type15_qian[number] = initNumber(Content_address + 61, (Content_address + 64));
                    type15_bei[number] = initNumber(Content_address + 64, (Content_address + 67));
                    type15_xian[number] = initNumber(Content_address + 67, (Content_address + 70));
                    type15_sudu[number] = initNumber(Content_address + 70, (Content_address + 71));
                    type_address[number]=Address(Content_address+72,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 16:
                    type16_size[number] = initNumber(Content_address + 60, (Content_address + 61));
                    type16_fangxiang[number] = initNumber(Content_address + 61, (Content_address + 62));
                    type16_liangji[number] = initNumber(Content_address + 62, (Content_address + 63));
                    type_address[number]=Address(Content_address+63,number,SA_zdyk);
                    type16_min[number] = initNumber(Content_address + 71, (Content_address + 75));
                    type16_max[number] = initNumber(Content_address + 78, (Content_address + 82));
                    list_zdyk.add(number);
                    break;
            }
            // Advances to the next 256-byte record and the next page-local number together,
            // keeping the two in step.
            Content_address += 256;
            number += 1;

        }

    }

    /**
     * Loads the address table after initView has drawn the first page, checks its header, fills
     * page, wei, zi16, zi32 and zdyk_dizi, then requests values for the current page and sets
     * start_read.
     */
    private void YKAddress() {
        try {
            byte[] doReadzdykls = doRead("YKAddressInfo.xdat");
            if (doReadzdykls == null) {
                return;// doRead has already sent showErrorr
            }
            // UpdateDizi skips unprintable bytes, so only bytes 0 to 4 spelling the expected
            // header pass; any other file exits with a configuration error.
            if (UpdateDizi(doReadzdykls, 0, 5).equals("YKHMI")) {
                int size1 = initNumber(5, 6, doReadzdykls);

                int ZS = 0;
                // Each page has a 3-byte count entry starting at byte 6. Example: page 0 with 10
                // bits, 2 words and 1 double word gives page[0] = 13.
                for (int i = 0; i < size1; i++) {
                    wei[i] = initNumber(6 + i * 3, 7 + i * 3, doReadzdykls);
                    zi16[i] = initNumber(7 + i * 3, 8 + i * 3, doReadzdykls);
                    zi32[i] = initNumber(8 + i * 3, 9 + i * 3, doReadzdykls);
                    page[i] = wei[i] + zi16[i] + zi32[i];
                    ZS += page[i];
                }

                // Address entries are 8 bytes each from byte 96, one per address across all pages
                // in order; entry 13 starts at byte 200.
                for (int i = 0; i < ZS; i++) {

                    updizi(doReadzdykls, zdyk_dizi, 96 + 8 * (i), i);
                }
                // Both branches send the same two frames: a fixed request, then the page request
                // carrying sendContent.
                if (lunxun) {
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0234" + String.format("%02x", sendContent) + "03"), gizDevice[listsize]);
                } else {
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0234" + String.format("%02x", sendContent) + "03"), gizDevice[listsize]);
                }
                Log.e("下发三", "02300203");

                // From here on, frames not starting with 6 are read as page data by Unpack.
                start_read = true;
            } else {
                ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds IEEE 754 single-precision bits by hand from a sign, an exponent from get_jiema and a
     * mantissa from get_weishu, keeping the low 23 mantissa bits. Example: 1.5 gives sign 0,
     * exponent 127 and mantissa 0x400000, so it returns 0x3FC00000, which is 1069547520. Zero
     * returns 0.
     */
    public int Float_To_Hex(float f) {
        int myint_sign = 0;

        //确定符号位
        if (f < 0f) {
            myint_sign = 0x01;
        } else {
            myint_sign = 0x00;
        }

        int myint_weishu = get_weishu(f);

        int myexponent = f == 0f ? 0 : get_jiema(f);
        Log.e("Float_To_Hex: 阶码", myexponent + "");
        Log.e("Float_To_Hex: 尾数", myint_weishu + "");
//
//    0              1                       8                              31
//    +-+--------------+---------------------------------------------------+
//    |s|   exponent   |                    mantissa                       |
//    +-+--------------+---------------------------------------------------+
        int HEX = (myint_sign << 31 | myexponent << 23 | (myint_weishu & 0x7FFFFF));
        Log.e("下发值", "::" + HEX);
        return HEX;

    }

    /**
     * Decodes IEEE 754 single-precision bits into a double rounded to length decimals, half up.
     * Example: 0x3FC00000 has exponent 0, integer part 1 and fraction 0.5, giving 1.5. The sign is
     * applied after rounding.
     */
    public double BinToFloat(int ieee754, int length) {

//        单精度浮点数：第0位是符号位，接下来的8个位是指数位，剩下的23位是尾数位。
//
//              0              1                       8                              31
//        +-+--------------+---------------------------------------------------+
//        |s|   exponent   |                    mantissa                       |
//        +-+--------------+---------------------------------------------------+
//
//        指数位的值减去127即为真正的指数，将尾数的二进制值连接到1之后即得到1-2之间的数，再乘以2的指数次幂即得到对应的浮点值。
//        结果按 length 位小数四舍五入。
        if (ieee754 == 0) {
            return 0.0;
        }
        //计算符号位
        int s = (ieee754 & 0x80000000) == 0 ? 0 : 1;

        //计算指数，指数在ieee754中用8位无符号二进制数表示，该8位二进制数值减去127才是真正的指数
        int exponent = (ieee754 & 0x7FFFFFFF) >> 23 & 0xFF;
        exponent = exponent - 127;

        int bit = 0;
        int tmpInt = 0;
        int tmpFloat = 0;
        float resultFloat = 0;
        if (exponent >= 0) {//指数不小于0，表示该浮点数为绝对值不小于1的数据
            tmpInt = (ieee754 & 0x007FFFFF);//尾数
            if (exponent <= 23) {
                bit = 23 - exponent;
                // With the hidden leading 1 added, the integer part is the mantissa shifted right
                // by 23 - exponent. Example: exponent 2 and mantissa 0x200000 give (0xA00000 >>
                // 21) = 5.
                tmpInt = ((tmpInt | 0x00800000) >> bit);//获得浮点数整数部分的原码
                tmpFloat = (ieee754 & 0x007FFFFF) & (0xFFFFFFFF ^ (0xFFFFFFFF << bit));//获得浮点数小数部分
                // Finds the lowest set fraction bit, then from it upwards halves the running value
                // and adds one half for each set bit. This builds the fraction from its least
                // significant end, so bit 22 alone gives 0.5.
                for (int i = 0; i <= bit; i++) {//计算浮点数小数部分的值
                    if (((tmpFloat >> i) & 0x01) == 1) {
                        for (int j = 0; j < bit - i; j++) {
                            if (((1 << j) & (tmpFloat >> i)) != 0) {
                                resultFloat = (resultFloat + 1) / 2;//在小数点位数分割之后，再转换为2进制数
                            } else {
                                resultFloat = resultFloat / 2;
                            }
                        }
                        break;
                    }
                }
            } else {
                bit = exponent - 23;
                // Exponents above 23 leave no fraction, so the whole mantissa is shifted left into
                // the integer part.
                tmpInt = (tmpInt | 0x00800000) << bit;
            }
        } else {//exponent<0，该数据为绝对值小于1的数，整数部分为0
            // For values below 1 the hidden 1 is included and 23 - exponent halving steps place it
            // under the binary point. Example: 0.5 (exponent -1) runs 24 steps and only the last
            // adds a half, giving 0.5.
            int mantissa = (ieee754 & 0x007FFFFF) | 0x00800000;
            for (int i = 0; i < 23 - exponent; i++) {//转换为浮点数
                if (i < 24 && ((1 << i) & mantissa) != 0) {
                    resultFloat = (resultFloat + 1) / 2;
                } else {
                    resultFloat = resultFloat / 2;
                }
            }
        }
        double VAL = 0;
        VAL = formatDecimal(tmpInt + resultFloat, length, RoundingMode.HALF_UP);
        return s == 1 ? -VAL : VAL;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so rounding follows it: 2.675 with 2
     * digits half up gives 2.67, because the stored value is slightly below 2.675.
     */
    public static double formatDecimal(double value, int digits, RoundingMode mode) {
        return new BigDecimal(value).setScale(digits, mode).doubleValue();
    }

    /**
     * Reads one 8-byte address entry: byte 0 becomes COM, byte 1 PLC, byte 2 the name letter,
     * bytes 3 to 6 the number and byte 7 the type. Key i and list_number i + 1 let Write_zi
     * subtract one and send the zero-based index.
     */
    public void updizi(byte[] doReadzdykls, SparseArray<ZDYK> zdykItem, int size1, int i) {
        int tmp = initNumber(size1, size1 + 1, doReadzdykls);
        int names = initNumber(size1 + 1, size1 + 2, doReadzdykls);
        char units = backchar(initNumber(size1 + 2, size1 + 3, doReadzdykls));
        int option = initNumber(size1 + 3, size1 + 7, doReadzdykls);
        int point = initNumber(size1 + 7, size1 + 8, doReadzdykls);
        zdyk(zdykItem, tmp, names, units + "", option, "", point, i, i + 1);
    }

    /**
     * Checks AAA/<CMFT> stays inside AAA, then reports whether it exists. A missing folder is
     * created and false returned, so the first visit still downloads while later checks find the
     * folder.
     */
    private boolean isFile(String CMFT) {
        File CMF_BASE = new File(Environment.getExternalStorageDirectory() + "/AAA/");
        String CMF_FILE = Environment.getExternalStorageDirectory() + "/AAA/" + CMFT;
        Log.e("检查地址", CMF_FILE);
        File CMFTEMP = new File(CMF_FILE);
        if (!isInsideDir(CMF_BASE, CMFTEMP)) {
            Log.e("检查地址", "不存在！");
            return false;
        }
        if (CMFTEMP.exists()) {
            return true;
        } else {
            Log.e("检查地址", "不存在！");
            if (CMFTEMP.mkdirs()) {
                Log.e("检查地址", "创建成功！");
            }
            return false;
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the prefix
     * test; an error resolving either path counts as outside.
     */
    private boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Keeps only bytes from 33 to 127, printable ASCII without the space. Java bytes are signed,
     * so values of 128 and above are negative and dropped. Example: 'Y', 'K', 0, 'H' give "YKH".
     */
    private String UpdateDizi(byte[] cmf, int start, int end) {
        String str = "";
        for (int i = start; i < end; i++) {
            if ((32 < cmf[i] && cmf[i] < 128)) {
                str += String.valueOf((char) Integer.parseInt(String.valueOf(cmf[i])));
            }
        }
        return str;
    }

    /**
     * All device frames pass here. Frames starting with 6 before start_read run the handshake:
     * code 65 grants a channel, 69 answers a password and 64 brings the project info in two parts.
     * After start_read, 69 reports password changes and other frames carry page values.
     */
    private void Unpack(byte[] buf) {
        if (buf[0] == 6 && !start_read) {
            // Code 64 is the project reply; part 1 gives version, identifier and the first half of
            // the URL, part 2 the rest of the URL.
            if (buf[1] == 64) {
                if (buf[2] == 1) {
                    if (bao1) {
                        bao1 = false;
                        _CRC32 = UpdateDizi(buf, 3, 11);
                        // A reply without printable version text uses "1" as the key text, so the
                        // spf lookup always has a version part.
                        if ("".equals(_CRC32)) {
                            _CRC32 = "1";
                        }
                        CRC32 = spf.getString("CRC" + _CRC32, "");
                        _MAC = UpdateDizi(buf, 11, 41);

                        // Each field is two bytes read as hex text and parsed base 16, a
                        // big-endian unsigned 16-bit value. Example: bytes 00 0C give 12, so the
                        // version could read 1.0.12.3.
                        YKversion = Integer.valueOf(initNumber1(buf, 41, 43), 16) +
                                "." + Integer.valueOf(initNumber1(buf, 43, 45), 16) +
                                "." + Integer.valueOf(initNumber1(buf, 45, 47), 16) +
                                "." + Integer.valueOf(initNumber1(buf, 47, 49), 16);
                        Log.e("版本号", "" + YKversion);

                        // The year is a big-endian 16-bit value; month, day and hour are single
                        // signed bytes, and minutes below 10 get a leading zero, so 5 shows as 05.
                        UPtime = Integer.valueOf(initNumber1(buf, 49, 51), 16) +
                                "-" + buf[51] + "-" + buf[52] + " " + buf[53] + ":" + (buf[54] < 10 ? "0" + buf[54] : buf[54] + "");
                        upURL = UpdateDizi(buf, 55, 99);
                        Log.e("下发URL", "::" + upURL);
                        // Asks for the second part of the project reply on the granted channel.
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300203"), gizDevice[listsize]);
                    }
                } else if (buf[2] == 2) {
                    if (bao2) {
                        bao2 = false;
                        upURL += UpdateDizi(buf, 3, 87);
                        Log.e("下载地址", upURL);
                        // Progress arrived, so the timeout is stopped and the loading dialog
                        // closed before the project is checked.
                        outif = false;
                        mHandler.removeCallbacks(Dialogout);
                        closeDialog(mDialog);

                        // The cached project is used only when its folder exists and the stored
                        // version matches; otherwise a known URL offers the download, and with no
                        // URL the screen exits.
                        if (isFile(_MAC) && _CRC32.equals(CRC32)) {
                            mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                        } else if(!"".equals(upURL)){
                            closeDialog(mDialog);
                            showDialogUpdate(upURL);

                        }else {
                            ZDYKExit("检查到模块尚未下载工程，请下载后使用！");
                        }
                        // Opens the channel flag, starts the heartbeat once and marks the
                        // channel's M flag locally so the first UPDATE_UI check does not exit.
                        sendCommand(FLAG[sendthis], 1, gizDevice[listsize]);
                        if (XT_this) {
                            XT_this = false;
                            mHandler.post(xingtiao);
                        }
                        if (sendthis == 1) {
                            data_M0 = true;
                        } else {
                            data_M1 = true;
                        }
                        xiaxian = true;
                        start_read = true;
                    }
                } else {
                    ZDYKExit("检查到模块尚未下载工程，请下载后使用！");
                }
            } else if (buf[1] == 65) {
                // Only while no channel is held. The echo in bytes 2 to 7 must equal the
                // 12-hex-character token; byte 8 becomes sendthis, the granted channel.
                if (sendthis == 0) {
                    String Recive = initNumber1(buf, 2, 8);
                    if (MD5.equals(Recive)) {
                        sendthis = initNumber(8, 9, buf);
                        if (!lunxun) {
                            level_open = true;
                            // With no saved password the timeout is stopped and the password
                            // dialog opened; with one, it is sent again automatically as the same
                            // frame the dialog builds.
                            if ("".equals(spf.getString(_DID, ""))) {
                                Message message = new Message();
                                message.what = 1;
                                handlerStop.sendMessage(message);
                                Duodialog(0);
                            } else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500" + spf.getString(_DID, "") + "03"), gizDevice[listsize]);
                            }
                        } else {
                            // In polling mode the password step is skipped: the page is drawn at
                            // once and the channel flag opened.
                            mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                            sendCommand(FLAG[sendthis], 1, gizDevice[listsize]);
                            if (sendthis == 1) {
                                data_M0 = true;
                            } else {
                                data_M1 = true;
                            }
                            xiaxian = true;
                        }
                        Log.e("下发通道", "L:::" + sendthis);
                    } else {
                        // A foreign or stale echo repeats the request, so the handshake waits for
                        // the reply carrying this screen's token.
                        sendCommand("D2", HexStrUtils.hexStringToBytes("0231" + MD5 + "0003"), gizDevice[listsize]);
                    }
                }
            } else if (buf[1] == 69) {
                // Code 69 answers a login. Byte 2 of 0 means wrong: the saved password is cleared
                // and the dialog reopened with a wrong-password hint. 1 means accepted: byte 3
                // gives the level, the typed password is saved if none was, and the project
                // request follows.
                level_open = false;
                if (buf[2] == 0) {
                    handlerStop.sendEmptyMessage(1);
                    Duodialog(1);
                    spf.edit().putString(_DID, "").commit();
                } else if (buf[2] == 1) {
                    outif = false;
                    // Restarts the timeout; since outif is false, the first run only arms it and
                    // the exit can come 15 seconds later.
                    mHandler.post(Dialogout);
                    level = initNumber(3, 4, buf);
                    if ("".equals(spf.getString(_DID, ""))) {
                        spf.edit().putString(_DID, pwd).commit();
                    }
                    // Level 2 is treated as level 1 for control and additionally flags the
                    // suggestion to change the password.
                    if (level == 2) {
                        up_level = true;
                        level = 1;
                    }
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300103"), gizDevice[listsize]);
                }
            }
        } else if (buf[0] == 6 && start_read) {
            // After the handshake, code 69 only reports the result of a change made in
            // Duodialog(); nothing else changes.
            if (buf[1] == 69) {
                level_open = false;
                if (buf[2] == 0) {
                    Toast.makeText(this, "修改密码失败，请检查网络连接以及输入！", Toast.LENGTH_SHORT).show();
                } else if (buf[2] == 1) {
                    Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (start_read) {
            // Page values start after the addresses of all earlier pages. Example: page[0] 13 and
            // thisContent 1 give a slice of page[1] addresses starting at zdyk_dizi key 13.
            int wei_th = page[thisContent];
            int page_so = 0;
            for (int i = 0; i < thisContent; i++) {
                page_so += page[i];
            }
            UP_return(page_so, wei_th, buf);
        }
    }

    /**
     * 输入密码弹出框
     */
    public boolean Duodialog(int type) {
        // A short frame goes to the current channel before the dialog appears, and the password
        // step starts with the timeout already stopped by the caller.
        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0000"), gizDevice[listsize]);
        final View v = View.inflate(this, R.layout.dialog, null);
        final EditText etName = (EditText) v.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        // 创建AlertDialog
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_soft_input).setView(etName).create();

        dialog.setView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final TextView etPwd = (TextView) v.findViewById(R.id.et_pwd);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText("请输入密码");
        Button btnOk = (Button) v.findViewById(R.id.btn_login);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        // 限制输数字
        etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // type 1 shows the wrong-password hint; any other value shows the first-login hint.
        if (type == 1) {
            etPwd.setText("输入密码错误");
        } else {
            etPwd.setText("游客初始密码：111111\n");
        }

        btnOk.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String Sign = etName.getText().toString();
                // Exactly six digits are accepted; shorter or longer input only shows a hint and
                // leaves the dialog open.
                if (Sign.length() > 6) {
                    etPwd.setText("超出最大长度6位数字");
                } else if (Sign.length() < 6) {
                    etPwd.setText("请输入6位有效数字");
                } else {
                    char[] bytes = Sign.toCharArray();// 将字符串转为字符数组
                    String sr = "", pwd = "";
                    int i = 0;
                    // Each digit becomes "0" plus the digit, so six digits give twelve characters
                    // and the loop ends after the sixth. This relies on the digit-only key
                    // listener.
                    while (sr.length() < 12) {// 字符数组转为16进制字符串
                        pwd = "0";
                        pwd += bytes[i];
                        sr += pwd;
                        i++;
                    }

                    // The outer field gets the encoded form; the local pwd inside this listener
                    // only holds one digit at a time.
                    GosDeviceControlActivity.this.pwd = sr;
                    // The OK button and the keyboard-action paths below clear data_D3 or data_D4
                    // and set level_open, so the reply to this frame is read.
                    if (GosDeviceControlActivity.this.sendthis == 1) {
                        // Clearing the reply array of the channel makes the next D3 or D4 reply a
                        // new object, so level_open reads the answer to this password.
                        GosDeviceControlActivity.data_D3 = null;
                    } else if (GosDeviceControlActivity.this.sendthis == 2) {
                        GosDeviceControlActivity.data_D4 = null;
                    }
                    sendCommand(DATA[sendthis],
                            HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                    // Blocks the UI thread for 50 ms before level_open is set and the dialog
                    // closed.
                    SystemClock.sleep(50);
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GosDeviceControlActivity.this.ZDYKExit("取消输入密码，退出设备连接！");
                dialog.dismiss();
            }
        });
        // Each keyboard action id handled below repeats the button's checks and send; action ids
        // not listed do nothing, but the listener still reports the event handled.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent event) {
                String Sign = etName.getText().toString();
                switch (i) {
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosDeviceControlActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosDeviceControlActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis],
                                    HexStrUtils.hexStringToBytes("023500" + sr + "03"), gizDevice[listsize]);
                            SystemClock.sleep(50);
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
     * Password-change dialog. The six digits are encoded as in the login dialog and sent with code
     * 01 when the first radio button is checked or 02 for the second; with neither checked nothing
     * is sent and the dialog stays open.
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
                if (navigationCode.length() > 6) {
                    etPwd.setText("超出最大长度6位数字");
                } else if (navigationCode.length() < 6) {
                    etPwd.setText("请输入6位有效数字");
                } else {
                    char[] ab = navigationCode.toCharArray();
                    int i = 0;
                    String ac = "";
                    // Same encoding as the login dialog: "654321" becomes "060504030201".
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
                        return;
                    }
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
                // i and ac are declared before the switch; each call of the listener gets fresh
                // locals, so one action's work does not leak into another.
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
                                // This break leaves the switch without closing the dialog, so the
                                // user can still pick a type.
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
     * Unpacks the bit points at the start of a data frame into "0" and "1" strings, most
     * significant bit first. Only the first wei entries are filled; the remaining slots of the
     * 100-entry array stay null.
     */
    public String[] getWei(byte[] data){
    	String[] da;
    	da = new String[100];

		try {
	    	
			// Bytes needed for the bits, rounded up: 10 bits need 2 bytes, 16 bits exactly 2.
			int er=wei[thisContent]%8==0?wei[thisContent]/8:wei[thisContent]/8+1; //看通道数

			String ll="";               

			for (int i = 0; i < er; i++) {  
		    	String byt;
				if(data[i]==0){
					byt="00000000";
				}else{
					   // Masking with 0xFF gives the unsigned value, so a byte such as 0xA5 prints
					   // as 10100101 instead of a negative string.
					   byt = Integer.toBinaryString(data[i]& 0xFF);

						Log.e("解析后的数据1", byt);	

		    	     // Leading zeros are added until eight digits: 5 becomes 00000101.
		    	     if(byt.length()<8)

		    	         for(int n=byt.length();n<8;n++)

		    	             byt="0"+byt;
				}
				ll+=byt;
			}
			char[] nb=ll.toCharArray();
			for (int k = 0; k < wei[thisContent]; k++) {
				da[k] = nb[k]+"";
			}
			     
		} catch (Exception e) {
			// Any failure, such as a frame shorter than the bit bytes, shows error 101 and
			// finishes the screen; the partly filled array is still returned.
			ZDYKExit("错误101");
		}
 		return da;

    }


    /**
     * Appends i_size numbers to Wei starting at i_zi: type 1 reads 2-byte big-endian unsigned
     * words, any other type 4-byte big-endian values. Example: bytes 01 00 give "256".
     */
    public String[] getZI(String[] Wei, int i_zi, int i_size, int type, byte[] zi) {
        if (type == 1) {
            try {
                for (int i = 0; i < i_size; i++) {
                    int s = initNumber(i * 2, i * 2 + 2, zi);
                    Wei[i_zi] = s + "";
                    i_zi++;
                }
            } catch (Exception e) {
                ZDYKExit("错误103");
            }
        } else {
            try {
                for (int i = 0; i < i_size; i++) {
                    // Four bytes are cast to int, so values of 2^31 or more become negative in the
                    // text.
                    int s = initNumber(i * 4, i * 4 + 4, zi);
                    Wei[i_zi] = s + "";
                    i_zi++;
                }
            } catch (Exception e) {
                ZDYKExit("错误103");
            }
        }
        return Wei;
    }

    /**
     * Turns one data frame into strings and stores each in every SA_ entry with the same name and
     * number. Example: 10 bits, 2 words and 1 double word take bytes 0 to 1, 2 to 5 and 6 to 9,
     * filling st[0..9], st[10..11] and st[12].
     */
    private void UP_return(int k, int size, byte[] bs) {
        String[] name = new String[50];
        int[] number = new int[50];
        int[] list = new int[50];
        int[] com = new int[50];
        int[] plc = new int[50];
        int[] type = new int[50];
        String[] st = getWei(bs);
        int i_sum = 0;
        try {
            if (wei[thisContent] % 8 == 0) {
                i_sum = wei[thisContent] / 8;
            } else {
                i_sum = wei[thisContent] / 8 + 1;
            }
        } catch (Exception e) {
            ZDYKExit("错误100");
        }
        // The word area starts right after the bit bytes, and the double words right after 2 bytes
        // per word.
        st = getZI(st, wei[thisContent], zi16[thisContent], 1, Arrays.copyOfRange(bs, i_sum, bs.length));
        st = getZI(st, wei[thisContent] + zi16[thisContent], zi32[thisContent], 2, Arrays.copyOfRange(bs, (i_sum + zi16[thisContent] * 2), bs.length));
        int num = 0;
        // Copies the page's slice of the address table into local arrays of 50, so a page reading
        // more than 50 addresses overflows them.
        for (int i = k; i < k + size; i++) {
            name[num] = zdyk_dizi.get(i).getName();
            number[num] = zdyk_dizi.get(i).getNumber();
            list[num] = zdyk_dizi.get(i).getList_number();
            com[num] = zdyk_dizi.get(i).getCOM();
            plc[num] = zdyk_dizi.get(i).getPLC();
            type[num] = zdyk_dizi.get(i).getType();
            num++;
        }
        // st[j] is matched by position inside the page slice, so the address table order must
        // equal the frame layout.
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < list_number.size(); i++) {
                // A control may show one address and write another, so monitor (SA_js) and write
                // (SA_xr) entries are checked separately.
                if (SA_js.get(list_number.get(i)).getNumber() == number[j] && SA_js.get(list_number.get(i)).getName().equals(name[j])) {
                    zdyk(SA_js, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_number.get(i), list[j]);
                }
                if (SA_xr.get(list_number.get(i)).getNumber() == number[j] && SA_xr.get(list_number.get(i)).getName().equals(name[j])) {
                    zdyk(SA_xr, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_number.get(i), list[j]);
                }
            }
            for (int i = 0; i < list_zdyk.size(); i++) {// 用户控件
                if (SA_zdyk.get(list_zdyk.get(i)).getNumber() == number[j] && SA_zdyk.get(list_zdyk.get(i)).getName().equals(name[j])) {
                    zdyk(SA_zdyk, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_zdyk.get(i), list[j]);
                }
            }
            for (int i = 0; i < list_ck.size(); i++) {
                if (SA_ck.get(list_ck.get(i)).getNumber() == number[j] && SA_ck.get(list_ck.get(i)).getName().equals(name[j])) {
                    zdyk(SA_ck, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_ck.get(i), list[j]);
                }
            }
            for (int i = 0; i < list_xk.size(); i++) {
                if (SA_xk.get(list_xk.get(i)).getNumber() == number[j] && SA_xk.get(list_xk.get(i)).getName().equals(name[j])) {
                    zdyk(SA_xk, com[j], plc[j], name[j] + "", number[j], st[j], type[j], list_xk.get(i), list[j]);
                }
            }
        }
    }

    /**
     * 发送数据格式
     */

    private String Write_zi(int i, int value) {
        // i - 1 in four hex digits: bianhao 1 becomes "0000". Negative values turn into their
        // 32-bit two's complement, so -1 becomes "ffffffff" with no padding needed.
        String i16;
        String value16;
        i16 = Integer.toHexString(i - 1);
        while (i16.length() < 4) {
            i16 = "0" + i16;
        }
        value16 = Integer.toHexString(value);
        while (value16.length() < 8) {
            value16 = "0" + value16;
        }

        // sendContent is the current page + 1. For example, page 0, i=1 and value=255 give
        // 0232010000000000ff03.
        String value_send = "0232" + String.format("%02x", sendContent) + i16 + value16 + "03";
        Log.e("下发内容", "::" + value_send);
        return value_send;
    }

    private String sumCheck(int zx) {
        String check_String = Integer.toHexString(zx % 65535);
        for (int i = 0; i < 4; i++) {
            if (check_String.length() < 4) {
                check_String = "0" + check_String;
            }
        }
        Log.e("TAG校验", check_String);
        return check_String;
    }

    /**
     * Reads a 7-byte address: number at k, com at k+1, the name letter at k+2 and plc at k+3 to
     * k+6. It leaves a placeholder under the page-local key and returns the parts joined. Example:
     * 1, 2, 'D', 100 give "12D100".
     */
    private String Address(int k, int type, SparseArray<ZDYK> dizi) {
        int number = initNumber(k, k + 1);
        int com = initNumber(k + 1, k + 2);
        char name = backchar(initNumber(k + 2, k + 3));
        int plc = initNumber(k + 3, k + 7);
        Log.e("Address: NAME", name + "::::" + number + ":::" + com + ":::" + plc);
        zdyk(dizi, name + "", plc, 0, "0", type);
        return number + "" + com + name + plc;
    }
    /**
     * 图片
     */
    private void Picture(int k, int size) {
        // For global indices k to size - 1, number runs from 0 alongside them. Each record has its
        // image copied and decoded fresh, then New builds or refreshes its view; any exception in
        // New exits the screen.
        number = 0;
        liu_this = 0;
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = k; i < size; i++) {
            jiequ(type_pian[i], type_da[i]);
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
            iscontent = false;
            // iscontent follows isqiehuan for this pass, so page-switch listeners are added only
            // on passes that create views.
            if (isqiehuan) {
                iscontent = true;
            }
            try {
                New(i, number);
            } catch (Exception e) {
                Log.e("BUGPicture: ", e.toString());
                ZDYKExit("解析出现错误，请联系开发人员！");// 解析错误
            }
            number++;
        }
        // After one full pass views exist, so later calls only refresh them.
        isqiehuan = false;
        if (up_level) {
            up_level = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setIcon(R.drawable.icon)
                    .setMessage("检测到当前管理员密码为初始密码，建议修改！")
                    // -----------------确定按钮----------------------
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Duodialog();
                        }
                    })
                    // -----------------取消按钮----------------------
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);// 设置弹出框失去焦点是否关闭;true:关闭,false:不关闭
            if (!alert.isShowing()) {
                alert.show();
            }

        }

    }


    /**
     * 判断是否存在标记为1000的子控件
     */
    private Boolean getChildA(View view) {
        Boolean b = false;
        if (view instanceof ViewGroup) {    // 获取childView是否为ViewGroup(代表控件可有多个子控件)
            ViewGroup viewGroup = (ViewGroup) view;    // 是，循环获取子对象
            for (int i = 0; i < viewGroup.getChildCount(); i++) {    // 对子对象做判断
                View temp = viewGroup.getChildAt(i);
                if (temp.getTag() != null) {
                    if (String.valueOf(temp.getTag()).equals("1000")) {
                        Log.i("已存在", String.valueOf(temp.getTag()));
                        b = true;
                    }
                }

                if (!b) {
                    if (getChildA(temp)) {
                        b = true;
                    } else {
                        b = false;
                    }
                }
            }
        }
        return b;
    }

    /**
     * i is the global index used by the type_ arrays and view lists; ls is the page-local number
     * used by the SA_ tables and the typeN arrays. Both must point at the same record.
     */
    public void New(int i, int ls) {
        switch (type_type[i]) {

            // Background image: its w and h set the scale for the whole page, and a full-screen
            // view is added at 0, 0. update(i, 0) leaves the bitmap uncropped because type 0 has
            // no case there.
            case 0:
                if (isqiehuan) {
                    update(i, 0);
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    Display display = wm.getDefaultDisplay();
                    display.getMetrics(dm);
                    int phoneScreenWidth = dm.widthPixels;
                    int phoneScreenHeight = dm.heightPixels;
                    // Example: a 1080-pixel-high screen over a design height of 480 gives Height
                    // 2.25.
                    Height = (float) phoneScreenHeight / type_h[i];
                    Width = (float) phoneScreenWidth / type_w[i];
                    if (isqiehuan) {
                        Imageview(i, phoneScreenWidth, phoneScreenHeight);
                    } else {
                        list_img.get(i).setImageBitmap(bitmap);
                        list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                break;
            case 1:
                // A state of "0" passes image index 2 to update, and any other value passes 0.
                if (SA_zdyk.get(ls).getNeirong().equals("0")) {
                    update(i, 2);
                } else {
                    update(i, 0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Display-only controls get the visibility rule; no enable rule is applied.
                ImgView(list_img.get(i), i, ls);

                break;
            case 2:
                update(i, 0);
                // getSize maps codes 0 to 5 to 36 to 86 sp; larger codes are used as sizes
                // directly.
                int size1 = getSize(type2_size[ls]);
                // Colours are padded to six hex digits for parsing: 0xFF becomes "0000ff".
                String Color1 = Integer.toHexString(type2_color[ls]);
                while (Color1.length() < 6) {
                    Color1 = "0" + Color1;
                }
                if (isqiehuan) {
                    Textview(i, size1, Color1);
                }
                int number2 = type2_number[ls];

                if (type2_type[ls] == 6) {
                    // Float type: the stored text is the raw 32-bit pattern, decoded with
                    // type2_xiaoshu decimals. Example: "1069547520" shows 1.5.
                    list_tv.get(i).setText("" + BinToFloat(Integer.parseInt(SA_zdyk.get(ls).getNeirong()), type2_xiaoshu[ls]));
                } else if (type2_type[ls] == 1 || type2_type[ls] == 3) {
                    // a becomes 10 to the number of decimals: 2 decimals give 100, so a stored
                    // 1234 shows 12.34.
                    int a = 1;
                    for (int dd = 0; dd < type2_xiaoshu[ls]; dd++) {
                        a = a * 10;
                    }
                    if (a != 1) {//说明有小数点，处理小数点
                        list_tv.get(i).setText("" + div(Integer.parseInt(SA_zdyk.get(ls).getNeirong()), a, type2_xiaoshu[ls]));
                    } else {//说明没有小数点不需要处理
                        list_tv.get(i).setText(SA_zdyk.get(ls).getNeirong());
                    }

                } else {
                    int a = 1;
                    for (int dd = 0; dd < type2_xiaoshu[ls]; dd++) {
                        a = a * 10;
                    }
                    if (a != 1) {//说明有小数点，处理小数点
                        list_tv.get(i).setText("" + div(Integer.parseInt(SA_zdyk.get(ls).getNeirong()), a, type2_xiaoshu[ls]));
                    } else {//说明没有小数点不需要处理
                        list_tv.get(i).setText(SA_zdyk.get(ls).getNeirong());
                    }

                }
                ImgView(list_tv.get(i), i, ls);
                break;
            // Page-switch button. The listener is added only when views are created, and a press
            // loads the target page, parses it, disables the old page's views and draws the new
            // one.
            case 3:

                update(i, 0);
                int activity_type = this.activity_type[ls];
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImageView _ImageView = list_img.get(i);
                if (!list_img.get(i).isEnabled()) {
                    list_img.get(i).setEnabled(true);
                }
                ImgBtn(list_img.get(i), i, ls);
                if (iscontent) {
                    switch (activity_type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            _ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    thisContent = pageFor(activity_type, activity_number[ls], thisContent, maxContent);
                                    // sendContent follows the new page so later writes and
                                    // requests name it.
                                    sendContent = thisContent + 1;
                                    //点击时，把这些链表进行初始化
                                    list_number.clear();
                                    list_zdyk.clear();
                                    list_xk.clear();
                                    list_ck.clear();
                                    // The page goes in hex, as in Write_zi: sendContent 10
                                    // gives "02340a03".
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0234" + String.format("%02x", sendContent) + "03"), gizDevice[listsize]);
                                    isqiehuan = true;
                                    Log.e("当前页面", "是:" + thisContent);
                                    try {
                                        // Page files are named with four digits: page 7 reads
                                        // "0007_page.xdat" and page 12 "0012_page.xdat".
                                        if (thisContent < 10) {
                                            doRead("000" + thisContent + "_page.xdat", 0);
                                        } else {
                                            doRead("00" + thisContent + "_page.xdat", 0);
                                        }
                                        // parsing reads the layout again from type_control for the
                                        // new page, while doRead above only replaced type_read,
                                        // where its images are.
                                        parsing();
                                        if (thisContent == 0) {
                                            // The previous page's recorded views are disabled
                                            // before the new page's views are added on top.
                                            stopimg();
                                            Picture(0, mContent[thisContent]);
                                        } else {
                                            stopimg();
                                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                                        }
                                    } catch (IOException e) {
                                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());//文件下载不完整
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                    }
                }

                break;
            // Bit button. bitmaps keeps strip 2 and strip 0 of four; a current value of "0" shows
            // strip 2 at rest, any other value strip 0.
            case 4:
                String _hecheng = SA_js.get(ls).getNeirong();
                Bitmap[] bitmaps = new Bitmap[2];
                Bitmap _bitmap1 = cropBitmap(bitmap, 2, 4);
                Bitmap _bitmap2 = cropBitmap(bitmap, 0, 4);
                bitmaps[0] = _bitmap1;
                bitmaps[1] = _bitmap2;
                if (_hecheng.equals("0")) {
                    update(i, 2);
                } else {
                    update(i, 0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // The write entry's list_number becomes the address index in Write_zi, which
                // subtracts one.
                final int ls_name = SA_xr.get(ls).getList_number();
                update = false;
                // A B or W write address with number 4000 makes the button switch device polling
                // instead of writing.
                if ((SA_xr.get(ls).getName().equals("B") || SA_xr.get(ls).getName().equals("W")) && SA_xr.get(ls).getNumber() == 4000) {
                    update = true;
                }
                if (!list_img.get(i).isEnabled()) {
                    list_img.get(i).setEnabled(true);
                }
                ImgBtn(list_img.get(i), i, ls);
                // Only level 1 gets the action picked by type4_type: 0 writes 1, 1 writes 0, 2
                // writes 1 on press and 0 on release, 3 toggles.
                if (level == 1) {
                    switch (type4_type[ls]) {
                        case 0:
                            if (update) {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!lunxun) {
                                            mHandler.post(LunXun);
                                            mHandler.post(lunxun_);
                                            lunxun = true;
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
                                            lunxun = false;
                                        }
                                    }
                                });
                                break;
                            } else {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (_hecheng.equals("0")) {
                                            type4_i = 0;
                                        } else {
                                            type4_i = 1;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 1)), gizDevice[listsize]);
                                    }
                                });
                            }
                            break;
                        case 1:
                            if (update) {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!lunxun) {
                                            mHandler.post(LunXun);
                                            mHandler.post(lunxun_);
                                            lunxun = true;
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
                                            lunxun = false;
                                        }
                                    }
                                });
                                break;
                            } else {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (_hecheng.equals("0")) {
                                            type4_i = 0;
                                        } else {
                                            type4_i = 1;
                                        }
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 0)), gizDevice[listsize]);
                                    }
                                });
                                break;
                            }
                        case 2://按下不放
                            list_img.get(i).setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        // The pressed image is the opposite of the resting one:
                                        // with value "0", press shows bitmaps[1] and release
                                        // bitmaps[0].
                                        case MotionEvent.ACTION_DOWN:
                                            if (_hecheng.equals("0")) {
                                                type4_i = 1;
                                            } else {
                                                type4_i = 0;
                                            }
                                            list_img.get(i).setImageBitmap(bitmaps[type4_i]);
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 1)), gizDevice[listsize]);
                                            Log.e("onTouch: ", "点下");
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            if (_hecheng.equals("0")) {
                                                type4_i = 0;
                                            } else {
                                                type4_i = 1;
                                            }
                                            list_img.get(i).setImageBitmap(bitmaps[type4_i]);
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 0)), gizDevice[listsize]);
                                            Log.e("onTouch: ", "弹起");
                                            break;
                                    }
                                    return true;
                                }
                            });
                            break;
                        case 3://开关
                            if (update) {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e("触发", "1111");
                                        // This variant also stops the flow animation and the clock
                                        // before starting or stopping polling.
                                        liu_number = 0;//联动中关闭流动块
                                        mHandler.removeCallbacks(Liu_start);
                                        mHandler.removeCallbacks(mmRunnable);
                                        if (!lunxun) {
                                            mHandler.post(LunXun);
                                            mHandler.post(lunxun_);
                                            lunxun = true;
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
                                            lunxun = false;
                                        }
                                    }
                                });
                                break;
                            } else {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Toggle: a current "0" writes 1 and any other value
                                        // writes 0.
                                        if (_hecheng.equals("0")) {
                                            type4_i = 1;
                                        } else {
                                            type4_i = 0;
                                        }
                                        if (type4_i == 1) {
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 1)), gizDevice[listsize]);
                                        } else {
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 0)), gizDevice[listsize]);
                                        }
                                    }
                                });
                                break;
                            }
                    }
                } else {
                    list_img.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无法操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // Numeric input label. It is recorded in stop_tv for page switches, and a level 1 tap
            // opens dialog with the base, length, its global index as s and the write address
            // index.
            case 5:
                update(i, 0);
                int size5 = getSize(type5_size[ls]);
                String Color5 = Integer.toHexString(type5_color[ls]);
                while (Color5.length() < 6) {
                    Color5 = "0" + Color5;
                }
                if (isqiehuan) {
                    Textview(i, size5, Color5);
                    stop_tv[stop] = i;
                    stop++;
                }
                if (!list_tv.get(i).isEnabled()) {
                    list_tv.get(i).setEnabled(true);
                }
                final int lenght5 = type5_lenght[ls];
                final int number5 = type5_jinzhi[ls];
                update = false;
                if (SA_xr.get(ls).getName().equals("B") || SA_xr.get(ls).getName().equals("W")) {
                    update = true;
                }
                // nei5 holds the name letter, the address number, the page-local number and 0;
                // dialog reads need[2] to find the type5_ metadata.
                final int[] nei5 = {SA_xr.get(ls).getName().charAt(0), SA_xr.get(ls).getNumber(), ls, 0};
                final int bh1 = SA_xr.get(ls).getList_number();
                if (level == 1) {
                    list_tv.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // s is the global index i, so a control at index 0 takes dialog's
                            // send-only path and its label is not updated.
                            dialog(number5, lenght5, i, bh1, nei5);
                        }
                    });
                } else {
                    list_tv.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无法操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The label shows the monitor value, scaled like type 2; the write address only
                // receives.
                String huoqunum5 = SA_js.get(ls).getNeirong();

                if (type5_type[ls] == 6) {
                    list_tv.get(i).setText("" + BinToFloat(Integer.parseInt(huoqunum5), type5_xiaoshu[ls]));
                } else if (type5_type[ls] == 1 || type5_type[ls] == 3 || type5_type[ls] == 0 || type5_type[ls] == 2 || type5_type[ls] == 4) {
                    int a = 1;
                    for (int dd = 0; dd < type5_xiaoshu[ls]; dd++) {
                        a = a * 10;
                    }
                    if (a != 1) {//说明有小数点，处理小数点
                        list_tv.get(i).setText("" + div(Integer.parseInt(huoqunum5), a, type5_xiaoshu[ls]));
                    } else {//说明没有小数点不需要处理
                        list_tv.get(i).setText(huoqunum5);
                    }

                } else {
                    int a = 1;
                    for (int dd = 0; dd < type5_xiaoshu[ls]; dd++) {
                        a = a * 10;
                    }
                    if (a != 1) {//说明有小数点，处理小数点
                        list_tv.get(i).setText("" + div(Integer.parseInt(huoqunum5), a, type5_xiaoshu[ls]));
                    } else {//说明没有小数点不需要处理
                        list_tv.get(i).setText(huoqunum5);
                    }

                }
                ImgBtn(list_tv.get(i), i, ls);
                break;
            // Function button: type6_gongneng 0 writes a fixed value, 1 and 2 open the input
            // dialog with s 0, 3 adds and 4 subtracts a step, clamped to the record's limits.
            case 6:
                update(i, 0);
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (!list_img.get(i).isEnabled()) {
                    list_img.get(i).setEnabled(true);
                }
                final int _type6 = type6_type[ls];
                final int _type6_number = type6_int[ls];
                final int _type6_lenght = type6_lenght[ls];
                // nei6 has the same layout as nei5 but comes from the user-control entry.
                final int[] nei6 = {SA_zdyk.get(ls).getName().charAt(0), SA_zdyk.get(ls).getNumber(), ls, 0};
                final int bh2 = SA_zdyk.get(ls).getList_number();
                if (level == 1) {
                    switch (type6_gongneng[ls]) {
                        case 0://设置
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Writes the fixed value from the record on each press.
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bh2, _type6_number)), gizDevice[listsize]);
                                }
                            });
                            break;
                        case 1:
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog(_type6, _type6_lenght, 0, bh2, nei6);
                                }
                            });
                            break;
                        case 2:
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog(_type6, _type6_lenght, 0, bh2, nei6);
                                }
                            });
                            break;
                        case 3://增加
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String neirong6 = SA_zdyk.get(ls).getNeirong();
                                    int modul = _type6_number + Integer.parseInt(neirong6);
                                    if (modul > type6_max[ls]) {
                                        // Above the maximum, the maximum is sent instead of the
                                        // sum. Current 95, step 10 and max 100 give 105, so 100 is
                                        // sent.
                                        modul = type6_max[ls];
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bh2, modul)), gizDevice[listsize]);
                                }
                            });
                            break;
                        case 4://减少
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Example: current 5, step 10 and min 0 give -5, so 0 is sent.
                                    int modul = Integer.parseInt(SA_zdyk.get(ls).getNeirong()) - _type6_number;
                                    if (modul < type6_min[ls]) {
                                        // Below the minimum, the minimum is sent instead of the
                                        // difference.
                                        modul = type6_min[ls];
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bh2, modul)), gizDevice[listsize]);
                                }
                            });
                            break;
                    }
                } else {
                    list_img.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无法操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                ImgBtn(list_img.get(i), i, ls);
                break;
            // Clock label; its text is filled by mmRunnable, posted when the view is created.
            case 7:
                update(i, 0);
                int size7 = getSize(type7_size[ls]);
                String Color7 = Integer.toHexString(type7_color[ls]);
                while (Color7.length() < 6) {
                    Color7 = "0" + Color7;
                }
                if (isqiehuan) {
                    tv_time = Textview(i, size7, Color7);
                    mHandler.post(mmRunnable);
                }

                break;
            // Date label rewritten on each refresh; Calendar months start at 0, hence the +1, and
            // month and day are not zero-padded.
            case 8:
                update(i, 0);
                String year = String.valueOf(cal.get(Calendar.YEAR));
                String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String date = String.valueOf(cal.get(Calendar.DATE));
                int size8 = getSize(type8_size[ls]);
                String Color8 = Integer.toHexString(type8_color[ls]);
                Log.e("颜色111111", ":::" + type8_size[ls]);
                while (Color8.length() < 6) {
                    Color8 = "0" + Color8;
                }
                if (isqiehuan) {
                    tv_day = Textview(i, size8, Color8);
                }
                list_tv.get(i).setText(year + "/" + month + "/" + date);
                break;
            case 9:
                // DAY_OF_WEEK runs 1 (Sunday) to 7, so week_int is 0 to 6 and selects one of seven
                // strips; Sunday uses strip 0.
                int week_int = cal.get(Calendar.DAY_OF_WEEK) - 1;
                update(i, week_int);
                if (isqiehuan) {
                    tv_zhou = Textview(i, 30, "000000");
                }
                switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                    case 0:
                        tv_zhou.setText("周日");
                        break;
                    case 1:
                        tv_zhou.setText("周一");
                        break;
                    case 2:
                        tv_zhou.setText("周二");
                        break;
                    case 3:
                        tv_zhou.setText("周三");
                        break;
                    case 4:
                        tv_zhou.setText("周四");
                        break;
                    case 5:
                        tv_zhou.setText("周五");
                        break;
                    case 6:
                        tv_zhou.setText("周六");
                        break;
                }
                break;

            case 10:
                String toajisu = SA_zdyk.get(ls).getNeirong();
                // Multi-state image: values at or above the state count use the last strip.
                // Example: 4 states and value 7 show strip 3.
                if (Integer.valueOf(toajisu) >= type10_number[ls]) {
                    Poly(type10_number[ls] - 1, type10_number[ls]);
                } else {
                    Poly(Integer.valueOf(toajisu), type10_number[ls]);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i), i, ls);
                break;
            case 13:

                String _huoqu = SA_js.get(ls).getNeirong();
                if (Integer.valueOf(_huoqu) >= type13_number[ls]) {
                    Poly(type13_number[ls] - 1, type13_number[ls]);
                } else {
                    Poly(Integer.valueOf(_huoqu), type13_number[ls]);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (!list_img.get(i).isEnabled()) {
                    list_img.get(i).setEnabled(true);
                }
                // NEI adds the write address index at position 4, which Duodialog(int, int, int,
                // int[]) passes to Write_zi.
                final int[] NEI = {SA_xr.get(ls).getName().charAt(0), SA_xr.get(ls).getNumber(), ls, 1, SA_xr.get(ls).getList_number()};
                if (level == 1) {
                    list_img.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Decimal input of at most 4 characters; si is the page-local number,
                            // so only a record at number 0 closes the dialog before sending.
                            Duodialog(0, 4, NEI[2], NEI);
                        }
                    });
                } else {
                    list_img.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无法操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                ImgBtn(list_img.get(i), i, ls);
                break;
            // Flow block: registered in Liu with its full image and state, shown as its first
            // strip, and animation starts once per page.
            case 15:
                String slBit15 = SA_zdyk.get(ls).getNeirong();
                String slName15 = SA_zdyk.get(ls).getName();
                int slNumber15 = SA_zdyk.get(ls).getNumber();
                liu_this++;
                LIU(Liu, slName15 + slNumber15, i, bitmap, slBit15, liu_this);
                update(i, 0);
                if (isqiehuan) {
                    Imageview(i);
                }
                if (liudongkuai) {
                    mHandler.post(Liu_start);
                    liudongkuai = false;
                }
                ImgView(list_img.get(i), i, ls);
                break;
            // Bar gauge. The value is clamped to the record's min and max, strip 0 of four is the
            // background, and a piece of strip 1 sized to the value is drawn onto it.
            case 16:
                if (isqiehuan) {
                    update(i, 0);
                    Imageview(i).setScaleType(ImageView.ScaleType.FIT_END);
                    // The crops below cut the whole image again, not the strip update left.
                    bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
                }
                String bfs16 = SA_zdyk.get(ls).getNeirong();
                if (Integer.valueOf(bfs16) > type16_max[ls]) {
                    bfs16 = type16_max[ls] + "";
                }
                if (Integer.valueOf(bfs16) < type16_min[ls]) {
                    bfs16 = type16_min[ls] + "";
                }
                if (type16_fangxiang[ls] == 0 || type16_fangxiang[ls] == 1) {
                    Bitmap _screen = cropBitmap(bitmap, 0, 4);
                    update(i, 1);
                    // The bar height is value / max times the record height. Example: 50 of 100
                    // with height 200 gives 100. Direction 0 draws it at the bottom left, 1 at the
                    // top left.
                    Bitmap bitmap_ = NcropBitmap(bitmap,type_w[i],(int)(Float.valueOf(bfs16)/type16_max[ls]*type_h[i]));
                    if(type16_fangxiang[ls]==0){
                        bitmap = toConformBitmap(_screen,bitmap_,2);
                    }else{
                        bitmap = toConformBitmap(_screen,bitmap_,0);
                    }
                }else{
                    Bitmap _screen = cropBitmap(bitmap, 0, 4);
                    update(i, 1);
                    // Horizontal directions scale the width instead; direction 3 draws at the
                    // bottom right and any other at the top left.
                    Bitmap bitmap_ = NcropBitmap(bitmap,(int)(Float.valueOf(bfs16)/type16_max[ls]*type_w[i]),type_h[i]);
                    if(type16_fangxiang[ls]==3){
                        bitmap = toConformBitmap(_screen,bitmap_,3);
                    }else{
                        bitmap = toConformBitmap(_screen,bitmap_,0);
                    }
                }
                list_img.get(i).setImageBitmap(bitmap);
                list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 18:
                if (isqiehuan) {
                    Imageview(i);
                }
                break;
            case 29:
                // One file per page and control index, written from the image bytes the first time
                // it is missing and reused afterwards.
                String gifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/" + "GIF_" + sendContent + "_" + i + ".gif";
                if (isqiehuan) {
                    Imageview(i);
                }
                File file = new File(gifPath);
                if (!file.exists()) {
                    Log.e("检查地址", "不存在！");
                    try {
                        writeGIF(_bitmap, gifPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Without a visibility rule the GIF is always loaded; with one, it loads only when
                // the address reads the expected value and the view is hidden otherwise.
                if (xiankong[i] == 0) {
                    Glide.with(GosDeviceControlActivity.this).load(file).into(list_img.get(i));
                } else {
                    if(SA_xk.get(ls).getNeirong().equals(""+xiankong_type[i])){
                        list_img.get(i).setVisibility(View.VISIBLE);
                        Glide.with(GosDeviceControlActivity.this).load(file).into(list_img.get(i));
                    }else{
                        list_img.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                ImgBtn(list_img.get(i), i, ls);
        }
    }

    //停止已记录控件的响应，并清空记录
    private void stopimg() {
        // Disables the recorded views of the page being left, then empties both records so the new
        // page starts counting from 0.
        for (int i = 0; i < stopNumber; i++) {
            list_img.get(stop_img[i]).setEnabled(false);
        }
        for (int i = 0; i < stop; i++) {
            list_tv.get(stop_tv[i]).setEnabled(false);
        }
        stopNumber = 0;
        stop = 0;
        Arrays.fill(stop_img, 0);
        Arrays.fill(stop_tv, 0);

    }

    //停止所有图片控件响应
    private void stopOnClick() {
        for (int i = 0; i < list_img.size(); i++) {
            list_img.get(i).setEnabled(false);
        }
    }

    /**
     * 把覆盖图叠加到与底图同样大小的新Bitmap上。
     * 第一步,先创建一张大小与背景图片完全相等的空的Bitmap
     * 第二步,在第一步创建的Bitmap上面用Canvas进行图像的叠加
     *
     * @param bitmap     背景图
     * @param fontBitmap 覆盖图
     * @param flag       位置
     * @return 叠加后的图片，背景图为空时返回null
     */
    private Bitmap toConformBitmap(Bitmap bitmap, Bitmap fontBitmap, int flag) {
        // A null background gives null; the result is a new ARGB_8888 bitmap the size of the
        // background.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int fw = fontBitmap.getWidth();
        int fh = fontBitmap.getHeight();
        //创建与背景图同样大小的Bitmap
        Bitmap aim = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(aim);
        //(目标bitmap,xPos,yPos,paint) 位置（0.0） 画笔为空
        canvas.drawBitmap(bitmap, 0, 0, null);
        int left;
        int top;
        switch (flag) {
            //左上角
            case 0:
                left = 0;
                top = 0;
                break;
            //右上角
            case 1:
                left = w - fw;
                top = 0;
                break;
            //左下角
            case 2:
                left = 0;
                top = h - fh;
                break;
            //右下角
            case 3:
                left = w - fw;
                top = h - fh;
                break;
            //其他位置按覆盖图自身宽高偏移
            default:
                // Any unknown flag lands here, offsetting the overlay by its own size; anything
                // past the background edge is clipped.
                left = fw;
                top = fh;
                break;
        }
        canvas.drawBitmap(fontBitmap, left, top, null);
        //保存画布全部状态；save()、restore()要配对使用
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return aim;
    }

    /**
     * Double.toString gives the decimal text, so 0.1 divides as 0.1 rather than its binary value.
     * Example: div(1234, 100, 2) is 12.34. A negative scale throws.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Applies both rules from the current page data. Example: xiankong_type 1 with a read value
     * "0" hides the view; chukong_type 1 with "1" enables it.
     */
    public void ImgBtn(View view, int num, int number) {
        //判断控件属性的可见与不可见
        if (xiankong[num] == 1) {
            if (xiankong_type[num] != Integer.parseInt(SA_xk.get(number).getNeirong())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        }
        //判断控件属性的响应于不响应
        if (chukong[num] == 1) {
            if (chukong_type[num] != Integer.parseInt(SA_ck.get(number).getNeirong())) {
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
        }
    }

    public void ImgView(View view, int num, int number) {

        //判断控件属性的可见与不可见
        if (xiankong[num] == 1) {
            if (xiankong_type[num] != Integer.parseInt(SA_xk.get(number).getNeirong())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the byte array to the file in 1 KB blocks; both streams are closed even if a write
     * fails.
     */
    public void writeGIF(byte[] in, String path) throws IOException {

        FileOutputStream out = new FileOutputStream(path);
        int SIZE = 1024;
        InputStream ins = new ByteArrayInputStream(in);
        int len = 0;
        byte[] buf = new byte[SIZE];
        try {
            while (-1 != (len = ins.read(buf))) {
                out.write(buf, 0, len);
            }
        } finally {
            ins.close();
            out.close();
        }
    }

    // Shows an input dialog, checks the typed value against the limits of the selected item
    // and sends the resulting command to the device.
    public boolean dialog(final int type, final int length, final int s, final int bianhao, final int[] need) {
        // type picks the allowed keys and length is only logged. s chooses between a send scaled by the
        // decimals only (0) and a label update with conversion (any other value). bianhao goes to Write_zi, and need[2] indexes
        // the type5_ arrays. The user's input is handled later by the listeners set up here.
        final EditText editText;
        // Reuses the password dialog layout for value input; the listeners below read editText
        // only when the user confirms.
        View view = View.inflate(this, R.layout.dialog, null);
        editText = (EditText) view.findViewById(R.id.et_name);

        setFocusEditTextAndShowSoftInput(editText);
        final AlertDialog alertDialog2 = new AlertDialog.Builder(this, R.style.dialog_soft_input).setView(editText).create();

        alertDialog2.setView(view);
        alertDialog2.show();
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        final Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // type 1 allows only hex digits and type 2 only octal digits. Any other value keeps the key
        // handling the layout gives. With type 1 or 2, neither '.' nor '-' can be typed.
        if (type == 1) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        } else if (type == 2) {
            editText.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }
        final LinearLayout lin = (LinearLayout) view.findViewById(R.id.line);
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                alertDialog2.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = alertDialog2.getWindow().getDecorView().getRootView().getHeight();

                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 0) {
                    lin.setVisibility(View.VISIBLE);

                } else {
                    lin.setVisibility(View.GONE);

                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int max;
                int min;
                String value = editText.getText().toString();
                double max2;
                double min2;
                float value2;

                // Types 6, 1 and 3 get the full int span. All other types get -32768 to 32767.
                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    max2 = 2147483647;
                    min2 = -2147483647;
                } else {
                    max2 = 32767;
                    min2 = -32768;
                }

                // Hex and octal keys (type 1 and 2) are read in their base. Empty or unfinished text
                // sends nothing and leaves the dialog open.
                try {
                    if (type == 1 || type == 2) {
                        value = Long.parseLong(value, type == 1 ? 16 : 8) + "";
                    }
                    value2 = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    return;
                }

                int type5xiaoshu = type5_xiaoshu[need[2]];

                // Shrinks the span by one decimal place per step. Example: 32767 with 2 places
                // becomes 327.67.
                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                    max2 = max2 / 10;
                    min2 = min2 / 10;
                }

                if (value2 > max2 || value2 < min2) {
                    etPwd.setText("输入的数超出范围");
                    return;
                } else if (type5_check[need[2]] == 1) {
                    max = type5_max[need[2]];
                    min = type5_min[need[2]];

                    if (value2 > max || value2 < min) {
                        etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                        return;
                    } else {
                        // With s 0 the dialog closes first and the typed value is sent with the
                        // point moved right by the decimals, as below. No label is updated and no
                        // float conversion happens.
                        if (s == 0) {
                            alertDialog2.dismiss();
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                        } else {
                            // s indexes list_tv by global index; the label shows the typed text at
                            // once, before the device confirms.
                            list_tv.get(s).setText(value);

                            String push_value = value;

                            // Float items: any text other than exactly "0" goes through
                            // Float_To_Hex. The int it returns is sent as its decimal string,
                            // which Integer.valueOf reads back below. "0.0" does not match "0", so
                            // it is converted too, to 0.
                            if (type5_type[need[2]] == 6) {//浮点型
                                if (!value.equals("0")) {

                                    int value_ = Float_To_Hex(Float.valueOf(value));
                                    push_value = value_ + "";
                                }
                            } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {
                                // The point moves right by the decimals: "12.3" with 2 decimals sends 1230.
                                push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                            }
                            // Integer.valueOf reads the decimal text back; the float pattern from
                            // Float_To_Hex is a negative int for negative values and is sent as
                            // such.
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                            alertDialog2.dismiss();

                        }
                    }
                } else {

                    // With no per-item check, only the type's span limits the value.
                    if (s == 0) {
                        alertDialog2.dismiss();
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                    } else {
                        list_tv.get(s).setText(value);


                        String push_value = value;

                        if (type5_type[need[2]] == 6) {//浮点型
                            if (!value.equals("0")) {

                                int value_ = Float_To_Hex(Float.valueOf(value));
                                push_value = value_ + "";
                            }
                        } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {
                            // The point moves right by the decimals: "12.3" with 2 decimals sends 1230.
                            push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                        }

                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                        alertDialog2.dismiss();

                    }
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();

            }
        });
        // Keyboard action path. For action ids 0 to 6 it runs the same checks and sends as the
        // confirm button, with the same conversion.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int max;
                int min;

                // As on the button path, the bounds are scaled by the decimal places below.
                double max2;
                double min2;

                float value2;

                String value = editText.getText().toString();

                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    max2 = 2147483647;
                    min2 = -2147483647;
                } else {
                    max2 = 32767;
                    min2 = -32768;
                }

                // Parsed before the switch as on the button path; empty or unfinished text sends
                // nothing.
                try {
                    if (type == 1 || type == 2) {
                        value = Long.parseLong(value, type == 1 ? 16 : 8) + "";
                    }
                    value2 = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    return true;
                }
                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                    max2 = max2 / 10;
                    min2 = min2 / 10;
                }

                // These ids are EditorInfo's 0 UNSPECIFIED through 6 DONE. Unlike the button, an
                // out-of-span value shows the max-length text instead of the range text.
                switch (actionId) {
                    case 0:
                        // length appears only in this log text and limits nothing.
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + length);
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);

                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 1:
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 2:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + length);
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 3:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + length);
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 4:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + length);
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 5:
                        Log.e("数据长度", "数据内容" + value + ":::长度：" + value.length() + "::x限制长度：：" + length);
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    case 6:
                        if (value2 > max2 || value2 < min2) {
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(s).setText(value);


                                    String push_value = value;

                                    if (type5_type[need[2]] == 6) {//浮点型
                                        if (!value.equals("0")) {

                                            int value_ = Float_To_Hex(Float.valueOf(value));
                                            push_value = value_ + "";
                                        }
                                    } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                        push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                    }

                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                    alertDialog2.dismiss();

                                }
                            }
                        } else {

                            if (s == 0) {
                                alertDialog2.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(s).setText(value);


                                String push_value = value;

                                if (type5_type[need[2]] == 6) {//浮点型
                                    if (!value.equals("0")) {

                                        int value_ = Float_To_Hex(Float.valueOf(value));
                                        push_value = value_ + "";
                                    }
                                } else if (type5_type[need[2]] == 1 || type5_type[need[2]] == 3 || type5_type[need[2]] == 0 || type5_type[need[2]] == 2) {//X.XX表示小数
                                    push_value = new BigDecimal(value).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
                                }

                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(push_value))), gizDevice[listsize]);
                                alertDialog2.dismiss();

                            }
                        }

                        break;
                    // Other action ids send nothing, but the event is still reported handled.
                    default:

                        break;
                }

                return true;
            }
        });
        return true;
    }

	public boolean Duodialog(int inputType,final int length,final int si,final int[] need)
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
		// inputType chooses the accepted characters: 0 for decimal, 1 for hexadecimal, 2 for octal. Any
		// other inputType leaves the field unrestricted.
		if(inputType==0)
		{	
			et_name.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		}
		if(inputType==1)
		{	
			et_name.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
		}
		if(inputType==2)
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
						if(content.length()==0){
							return;// nothing typed: nothing is sent
						}
						// Input longer than length keeps the dialog open and shows the message
						// instead of sending.
						if(content.length()>length){
							et_pwd.setText("超出最大长度");
							return;
						}
						// Hex and octal keys (inputType 1 and 2) are read in their base. Text that is no
						// number sends nothing and leaves the dialog open.
						int number;
						try {
							number = Integer.parseInt(content, inputType == 1 ? 16 : inputType == 2 ? 8 : 10);
						} catch (NumberFormatException e) {
							return;
						}
						// When si is 0 the dialog closes before the command is sent;
						// otherwise the command is sent first and the dialog closes after.
						if(si==0){
							dialog.dismiss();
							// need[4] is the write address index; Write_zi turns it into the
							// zero-based index in the frame.
							sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
						}else{
							sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
							dialog.dismiss();
						}
						if(need[3]==0x03){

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
						if(content.length()==0){
							return true;// nothing typed: nothing is sent
						}
						// Read in the base of the keys as on the login button; no number sends nothing.
						int number;
						try {
							number = Integer.parseInt(content, inputType == 1 ? 16 : inputType == 2 ? 8 : 10);
						} catch (NumberFormatException e) {
							return true;
						}
						switch (actionId)
						{
							// On the keyboard path both si branches send first and close after;
							// the length check runs after parsing here.
							case EditorInfo.IME_ACTION_DONE:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_GO:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_NEXT:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_NONE:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_SEARCH:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_SEND:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
							case EditorInfo.IME_ACTION_UNSPECIFIED:
								if(content.length()>length){
									et_pwd.setText("超出最大长度");
								} else
								if(si==0){
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}else{
									sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4],number)), gizDevice[listsize]);
									dialog.dismiss();
								}
								break;
						}

						return true;//returning true here marks the event as handled
					}
				});

		return true;
	}

	public void setFocusEditTextAndShowSoftInput(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// showSoftInput is called on the first global layout only: the listener removes itself, so
		// the user can close the keyboard.
		editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
			}
		});
	}

	private TextView Textview(int num,int show,String color){
		tv_number=new TextView(GosDeviceControlActivity.this);
		tv_number.setId(num);
		// List.set does not grow a list, so list_tv and list must already hold more than num
		// entries.
		list_tv.set(num,tv_number);
		list.set(num, "1");
		// Pixel size and margins are design units times the page scale. Example: w 100 with Width
		// 2.4 gives a 240-pixel-wide label.
		FrameLayout.LayoutParams textlayout=new FrameLayout.LayoutParams((int)(Width*type_w[num]),(int)(Height*type_h[num]));
		textlayout.gravity= Gravity.LEFT|Gravity.TOP;
		textlayout.leftMargin=(int)(type_x[num]*Width);
		textlayout.topMargin=(int)(type_y[num]*Height);
		// This uses whatever the bitmap field holds at call time, so crop it first with Poly or
		// update.
		tv_number.setBackground(new BitmapDrawable(bitmap));
		tv_number.setTextColor(Color.parseColor("#"+color));
		tv_number.setGravity(Gravity.CENTER);
		tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP,show);
		layout.addView(tv_number, textlayout);
				return tv_number;
	}
/**
 * Adds a scaled image view and records it for stopimg; it returns the view so callers can change
 * its scale type.
 */
private ImageView Imageview(int num){
	img_btn=new ImageView(GosDeviceControlActivity.this);
	img_btn.setId(num);
	list_img.set(num, img_btn);
	stop_img[stopNumber]=num;
	stopNumber++;
	list.set(num, "1");
	FrameLayout.LayoutParams font=new FrameLayout.LayoutParams((int)(Width*type_w[num]),(int)(Height*type_h[num]));
	font.gravity= Gravity.LEFT|Gravity.TOP;
	font.leftMargin=(int)(type_x[num]*Width);
	font.topMargin=(int)(type_y[num]*Height);
	img_btn.setImageBitmap(bitmap);
	img_btn.setId(num);
	layout.addView(img_btn, font);
	return img_btn;}

	/**
	 * Full-screen view at 0, 0 sized in pixels. It is not stored in list_img nor recorded for
	 * stopimg, so page switches leave it enabled.
	 */
	private ImageView Imageview(int num,int wide, int high){
		img_btn=new ImageView(GosDeviceControlActivity.this);
		img_btn.setId(num);
		list.set(num, "1");
		Log.e("手机尺寸","高:"+high+"；宽:"+wide);
		FrameLayout.LayoutParams font=new FrameLayout.LayoutParams(wide,high);
		font.gravity= Gravity.LEFT|Gravity.TOP;
		font.leftMargin=0;
		font.topMargin=0;
		img_btn.setImageBitmap(bitmap);
		img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
		img_btn.setId(num);
		layout.addView(img_btn, font);
		return img_btn;
	}

	private VideoView Videoview(int num,int wide, int high){
		video=new VideoView(GosDeviceControlActivity.this);
		video.setId(num);
		list.set(num, "1");
		Log.e("手机尺寸","高:"+high+"；宽:"+wide);
		FrameLayout.LayoutParams font=new FrameLayout.LayoutParams(wide,high);
		font.gravity= Gravity.LEFT|Gravity.TOP;
		font.leftMargin=0;
		font.topMargin=0;
		video.setId(num);
		layout.addView(video, font);
		return video;
	}
	/**
	 * Replaces the working bitmap with strip id of size equal horizontal strips.
	 */
	private void Poly(int id,int size){
		bitmap=cropBitmap(bitmap, id, size);
	}
	/**
	 * Cuts one of three strips from the given image without touching the working bitmap; Liu_start
	 * uses it for flow frames.
	 */
	private Bitmap update(int id,Bitmap bm){
		return cropBitmap(bm, id, 3);
	}
	/**
	 * Crops the working bitmap to strip id using the strip count of the control type: 2 for types
	 * 3 and 6, 3 for 15, 4 for 1, 4 and 16, 7 for 9, 10 and 17. Other types keep the whole image.
	 */
	private void update(int num,int id){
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
		// Integer division drops leftover rows: a 100-pixel image in 3 strips gives 33-pixel
		// strips, and the last row is never used. num must be below wherenum to stay inside the
		// image.
		int where=h/wherenum;

		Bitmap bM = Bitmap.createBitmap(bitmap,0,where*num,w,where,null,false);

		return bM;
	}

    /**
     * @param bitmap 原图
     * @param width       宽度
     * @param height      高度，不大于0时按1处理
     * @return Bitmap     返回一个Bitmap
     * @说明 定义一个裁剪图片的方法
     */
    private Bitmap NcropBitmap(Bitmap bitmap, int width, int height) {
        Bitmap output = null;

        if (height<=0)
        {
            height=1;
        }


        // This takes the top-left width × height region of the source.
        output = Bitmap.createBitmap(bitmap, 0, 0, width, height, null, false);

        return output;
    }

    /**
     * @param start 起始点<br>
     *              length 长度
     * @return void     定义一个复制图片的方法
     */
    public void jiequ(int start, int length) {

        // The new array is length bytes but only length - 8 are copied, starting 8 bytes after
        // start, so the last 8 bytes stay zero. Example: start 1000 and length 5008 copy bytes
        // 1008 to 6007.
        _bitmap = null;

        _bitmap = new byte[length];
        try {
            System.arraycopy(type_read, start + 8, _bitmap, 0, length - 8);
        } catch (Exception e) {

            ZDYKExit("读取图片失败");
        }
    }
    /**
     * Reads bytes start to end - 1 of type_control as one big-endian unsigned number by building
     * hex text and parsing it. Example: 01 2C give "012c", which is 300. An empty range fails to
     * parse, shows the error and returns 0.
     */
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

            num= Long.valueOf(TAG, 16);}catch (Exception e)
{


    ZDYKExit("数据1错误，请联系开发人员！");

}

        return (int)num;
    }
/*
 *
 * 将字节数组中 [start, end) 的字节按高位在前拼接为整数
 *
 * */
    private int initNumber(int start, int end,byte[] resource)
    {

        // Same big-endian read from any array by shifting; up to 8 bytes fit in the long, and the
        // int cast keeps the low 32 bits. An index past the end shows the error and returns the
        // bytes read so far.
        long num=0;

        for (int a = start; a < end; a++) {
            try
            {

                num=(num<<8) |(resource[a]&0xff);
                Log.e("解析数据",""+num);
            }catch (Exception e)
            {
                ZDYKExit("数据2错误，请联系开发人员！");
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
        // Two lowercase hex digits per byte, in order: 0A FF give "0aff". startP counts the loop
        // while a indexes the array; on an index past the end the text so far is returned.
        String TAG = "";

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
        // Reads AAA/<_DID>/Compile/<name>: mode 1 into type_control, any other mode into
        // type_read. When storage is not mounted nothing changes; errors post the download-failure
        // message.
        try {

            String state = android.os.Environment.getExternalStorageState();
            if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                FileInputStream in = new FileInputStream(path + "/AAA/" + _DID + "/Compile/" + _filename);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));



                    if (_mode_ == 1) {
                        // The array is sized from available() and filled with one read call, so
                        // the file is taken in a single pass.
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
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
    }
    /**
     * Same read into a new array; returns null when storage is not mounted or reading fails, after
     * posting the error message in the failing case.
     */
    private byte[] doRead(String _filename) throws IOException {
        byte[] sd=null;
        try {
            String state = android.os.Environment.getExternalStorageState();
            if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                FileInputStream in = new FileInputStream(path + "/AAA/" + _DID + "/Compile/" + _filename);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));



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

        // Channel 1 reads data_D0 and channel 2 data_D1; any other value returns null.
        byte[] resultD0=null;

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

        // Password answers: channel 1 reads data_D3, channel 2 data_D4, any other value null.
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


        // Channel flags: 1 reads data_M0, 2 data_M1, and any other value false.
        boolean resultD0=false;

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

    private void showSignal(int signal)
    {
        // Values 0 to 7 pick one of five images, two values sharing each of the upper ones; any
        // other value leaves the background as it was.
        Log.e("showSignal: ", "::"+signal);
        switch (signal)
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
    /**
     * 由当前时间戳计算MD5，取其前6位字符转为十六进制串
     * @return 生成的字符串，失败时为null
     */

    public String MD5() {
        // Each of the first six uppercase hex characters of the digest is replaced by its
        // character code in hex, giving 12 characters. Example: a digest starting "3A" starts the
        // token with "3341".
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
        return null;
    }

    /**
     * @param savedInstanceState 保存的状态
     * @说明 初始化必要变量及获取data资源
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags and the hidden navigation bar must be set before setContentView. initDevice
        // runs before setToolBar because the title comes from the device held in gizDevice.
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

        // The token, the loading dialog and the timeout are set up before any handshake reply can
        // arrive; isContent then starts its 5-second check.
        MD5 = MD5();
        mDialog = createLoadingDialog(GosDeviceControlActivity.this,"页面加载中，请稍等。。。");
        mHandler.post(Dialogout);
        Log.e("返回内容",MD5);
        mHandler.post(isContent);
    }


/*
 * @说明 读取控制参数和页面数据，初始化控件数组并显示当前页
 * @return void
 */
    private void initView() throws IOException {

        // Allocates the layout arrays, reads ControlParam.xdat and the current page file, builds
        // mContent, fills the view lists with placeholders, parses the page and draws it. isFileOK
        // is set first so later UPDATE_UI messages redraw the page.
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
        activity_type = new int[100];

        activity_number = new int[100];

        ye_start = new int[100];



    doRead("ControlParam.xdat", 1);



        // "%04d" pads the page number to four digits, so page 3 reads "0003_page.xdat".
        doRead(String.format("%04d_page.xdat", thisContent), 0);


        maxContent = initNumber(0, 1);


        if (true) {


            int num = 0;
            int stays=0;

            // Each page's count byte sits at offset 1 of its 25600-byte block, and mContent adds
            // count + 1 to the previous end.
            for (int a = 0; a < maxContent ; a++) {

                num = a * 25600;//每页数据的起始偏移

                 if (a==0) {



                     mContent[a] = initNumber(num + 1, num + 2)+1;


                 }
                else {
                     mContent[a] = mContent[a-1] + initNumber(num + 1, num + 2)+1;

                }



                stays += mContent[a];



            }



            // stays sums the cumulative ends, so the lists get more slots than records. Example:
            // ends 5 and 8 give 13 placeholders for 8 controls.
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
        // The device comes from the intent. _DID is a fixed 22-character slice of its toString, so
        // that text must be at least 66 characters long.
        Intent intent = getIntent();
        gizDevice[listsize] = (GizWifiDevice) intent.getParcelableExtra("GizWifiDevice");
        gizDevice[listsize].setListener(gizWifiDeviceListener1);
        list_d0.add("D0");
        _DID = gizDevice[listsize].toString().substring(44,66);//暂时赋予属性，为打开文件准备
        Log.i("Apptest", gizDevice[listsize].getDid());
    }

    /*
*
* 获取设备名称
*
* */
    private String getDeviceName() {
        // An empty alias falls back to the product name.
        if (TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
            return gizDevice[listsize].getProductName();
        } else {
            return gizDevice[listsize].getAlias();
        }
    }


    /**
     * Stops the connection warning while the screen is hidden; onResume posts it again.
     */
    @Override
    protected void onPause() {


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
        // Removes every repeating Runnable so none runs after the screen is gone, then closes the
        // channel flag unless the user-limit exit already ran.
        super.onDestroy();





        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mmRunnable);

        mHandler.removeCallbacks(xingtiao);
        mHandler.removeCallbacks(lunxun_);
        mHandler.removeCallbacks(LunXun);
        mHandler.removeCallbacks(Liu_start);
        mHandler.removeCallbacks(Dialogout);
        mHandler.removeCallbacks(isContent);

        if (!Txiaxian) {
            // The value 0 is written under FLAG[sendthis] unless Txiaxian is set.
            sendCommand(FLAG[sendthis],0,gizDevice[listsize]);
        }

        // Blocks the UI thread for 100 ms before unsubscribing and detaching the listener of the
        // current slot.
        SystemClock.sleep(100);

        gizDevice[listsize].setSubscribe(false);
        gizDevice[listsize].setListener(null);

    }






    /**
     * No view ids are handled here; generated views carry their own listeners.
     */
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

        // No ids are handled; it hides the keyboard and returns false, so the default action still
        // runs.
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

    /**
     * Moves the cursor to the end of the text and removes focus.
     */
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
        // The key is a data point name such as D0 or M1, not a device id; a null value sends
        // nothing. The write uses sequence number 5.
        if (obj == null) {

            return;
        }

        ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
        hashMap.put(DID, obj);
        _Device.write(hashMap, 5);
        Log.i("liang", "下发命令：" + hashMap.toString());
        Log.e("liang", "下发命令：" + hashMap.toString());
    }
    /**
     * Only the controlled state counts; online but not controlled devices report false.
     */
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
        // finish() does not return from the caller, so code after a ZDYKExit call still runs until
        // that method ends.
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

	/**
	 * The local mDialog shadows the field, so this dialog never touches the loading dialog.
	 */
	private void setDeviceInfo() {
		final Dialog mDialog = new android.app.AlertDialog.Builder(
				this, R.style.edit_dialog_style).setView(new EditText(this))
				.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.alert_gos_set_device_info);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		final EditText etAlias = (EditText) window.findViewById(R.id.etAlias);
		final EditText etRemark = (EditText) window.findViewById(R.id.etRemark);
		LinearLayout no = (LinearLayout) window.findViewById(R.id.llNo);
		LinearLayout sure = (LinearLayout) window.findViewById(R.id.llSure);

		if (!TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
			setEditText(etAlias, gizDevice[listsize].getAlias());
		}

		if (!TextUtils.isEmpty(gizDevice[listsize].getRemark())) {
			setEditText(etRemark, gizDevice[listsize].getRemark());
		}

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etRemark.getText().toString())
						&& TextUtils.isEmpty(etAlias.getText().toString())) {
					myToast("请输入设备别名或备注！");
					return;
				}
				gizDevice[listsize].setCustomInfo(etRemark.getText().toString(),
						etAlias.getText().toString());
				mDialog.dismiss();
				String loadingStr = (String) getText(R.string.loadingtext);
				progressDialog.setMessage(loadingStr);
				// didSetCustomInfo cancels this progress dialog and, on success, finishes the
				// activity.
				progressDialog.show();
			}
		});

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideKeyBoard();
			}
		});
	}

	/**
	 * A release more than 50 pixels below the press opens the settings dialog; the event is still
	 * passed on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == event.ACTION_DOWN) {
			x1=event.getX();
			y1=event.getY();
		}

		if (event.getAction() == event.ACTION_UP) {
			x2=event.getX();
			y2=event.getY();
			if ((y2-y1) > 50) {//向下滑动超过50像素时显示设置对话框
				setDevice();
			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * Settings dialog at the top of the screen. Only level 1 gets info, edit and password-change
	 * actions; sign-out is always wired and clears the saved password before leaving.
	 */
	private void setDevice() {
		final Dialog mDialog = new android.app.AlertDialog.Builder(
				this, R.style.edit_dialog_style)
				.setView(new EditText(this)).create();
        mDialog.show();

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.activity_gos_shebeiset);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        LinearLayout ll = (LinearLayout) window.findViewById(R.id.layout);
        ll.getBackground().setAlpha(200);//0-255 0表示透明，255表示不透明

        Button btn_Advanced = (Button) window.findViewById(R.id.btn_shebeiset);
        Button btn_AlterPassword = (Button) window.findViewById(R.id.btn_wifi);
		Button btn_DissociativeDevice = (Button) window.findViewById(R.id.btn_shebei);
		// btn and the info button are the same view, so showSignal changes the info button's
		// background.
		btn= (Button) window.findViewById(R.id.btn_wifi);
        Button btn_SignOut = (Button) window.findViewById(R.id.btn_fan);
		showSignal(data_T0);
		if(level==1) {

			btn_AlterPassword.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gizDevice[listsize].isLAN()) {
						gizDevice[listsize].getHardwareInfo();
					} else {
						StringBuffer sb = new StringBuffer();
						sb.append("软件版本:" + YKversion + "\r\n");
						sb.append("工程生成时间:" + UPtime + "\r\n");
						showHardwareInfo(sb.toString());
					}

				}
			});

			btn_Advanced.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDeviceInfo();
                }
            });

			btn_DissociativeDevice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					Duodialog();

				}
			});
		}

		btn_SignOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spf.edit().putString(_DID, "").commit();
				Toast.makeText(GosDeviceControlActivity.this,"注销用户信息，退出登录！",Toast.LENGTH_SHORT).show();
				finish();

			}
		});

	}


		/**
		 * On success it lists hardware and firmware versions, IP and MAC with the project version
		 * and build time; on failure it shows the error name.
		 */
		@Override
	protected void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
			ConcurrentHashMap<String, String> hardwareInfo) {
		super.didGetHardwareInfo(result, device, hardwareInfo);

		StringBuffer sb = new StringBuffer();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			myToast("获取设备硬件信息失败：" + result.name());
		} else {
			sb.append("硬件版本号:" + hardwareInfo.get("mcuHardVersion") + "\r\n");
			sb.append("固件版本号:" + hardwareInfo.get("mcuSoftVersion") + "\r\n");
			sb.append("设备 IP:" + gizDevice[listsize].getIPAddress() + "\r\n");
			sb.append("设备 MAC:" + gizDevice[listsize].getMacAddress() + "\r\n");
			sb.append("软件版本号:" + YKversion + "\r\n");
			sb.append("工程生成时间:" + UPtime + "\r\n");
			showHardwareInfo(sb.toString());
		}
	}
		/**
		 * Success closes the progress dialog and leaves the screen; failure only closes the dialog
		 * and shows the error name.
		 */
		@Override
		protected void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
			super.didSetCustomInfo(result, device);
			if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
				myToast("设置成功");
				progressDialog.cancel();
				finish();
			}else{
				myToast("设置失败："+result.name());
				progressDialog.cancel();
			}
		}

		/**
		 * Any state other than controlled, offline included, ends the screen through the
		 * DISCONNECT message.
		 */
		@Override
		protected void didUpdateNetStatus(GizWifiDevice device,GizWifiDeviceNetStatus netStatus) {
			super.didUpdateNetStatus(device, netStatus);
			if(netStatus==GizWifiDeviceNetStatus.GizDeviceControlled){
				mHandler.removeCallbacks(mRunnable);
				progressDialog.cancel();
			}else{
				mHandler.sendEmptyMessage(handler_key.DISCONNECT.ordinal());
			}
		}

	/**
	 * Data is taken only from the device in the current slot and only when the write succeeded and
	 * a data value is present; it is then handed to mHandler on the main thread.
	 */
	@Override
	protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
								  ConcurrentHashMap<String, Object> dataMap, int sn) {
		super.didReceiveData(result, device, dataMap, sn);
		Log.e("recvdata", "" + device.toString());
	Log.e("recvdata", "接收到数据" + dataMap.get("data"));

		if (gizDevice[listsize].equals(device)) {
			Log.e("检查触发的是第几个设备", "::" + device_i);
			Log.e("检查触发内容", "::" + dataMap.toString());
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				if (dataMap.get("data") != null) {
					getDataFromReceiveDataMap(dataMap);
					// 更新设备面板界面
					mHandler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
				}
			}
		}
	}


		/**
		 * Builds a full-width, non-cancellable dialog with the message and shows it before
		 * returning.
		 */
		private Dialog createLoadingDialog(Context context, String msg) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.dialog_loading, null);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.dialog_loading_view);
			TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
			tipTextView.setText(msg);
			final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			Window window = loadingDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.PopWindowAnimStyle);
			loadingDialog.show();
			return loadingDialog;
		}

		/**
		 * Safe to call with null or an already closed dialog; it then does nothing.
		 */
		public static void closeDialog(Dialog mDialogUtils) {
			if (mDialogUtils != null && mDialogUtils.isShowing()) {
				mDialogUtils.dismiss();
			}
		}

	/**
	 * On success, a controlled device with a still armed a gets one TO message; on failure it only
	 * logs.
	 */
	@Override
	protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {

			if (progressDialog != null) {
				progressDialog.cancel();
			}
			Message message = new Message();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
			message.what = TO;
			if(gizDevice[listsize].getNetStatus()== GizWifiDeviceNetStatus.GizDeviceControlled && a){
				mHandler.sendEmptyMessage(handler_key.TO.ordinal());
				a=false;
			}
			Log.e("返回","订阅成功+"+device);
			Log.e("返回","订阅成功+"+gizDevice[listsize]);
		} else {
			Log.e("返回","订阅失败");
			device.isBind();
		}
	}
	/**
	 * Replaces the shared device list with the new discovery, then adds its online devices to
	 * _device.
	 */
	@Override
	protected void didDiscovered(GizWifiErrorCode result, final List<GizWifiDevice> devicelist) {
		deviceslist.clear();
		for (GizWifiDevice object : devicelist) {
			deviceslist.add(object);
		}
		Log.e("返回设备列表内容",devicelist.toString());

		start_lun();

	}
		/**
		 * Only online or controlled devices are added; duplicates are skipped after the first
		 * call. A controlled current device with a still armed a gets a TO message, without
		 * clearing a.
		 */
		public void start_lun(){
			for (int i = 0 ; i<deviceslist.size();i++){
				GizWifiDevice device =deviceslist.get(i);
				if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
					if (second){
						if (!useLoop(_device, device)) {
							_device.add(device);
						}
					}
					if (!second){
					_device.add(device);
					}
				}
			}
			if(gizDevice[listsize].getNetStatus()== GizWifiDeviceNetStatus.GizDeviceControlled && a){
				mHandler.sendEmptyMessage(handler_key.TO.ordinal());
			}
			second =true;
			Log.e("当前连接设备数",""+_device.size());
			if (_device.size()>old_device) {

				old_device = _device.size();
			}



		}


		/**
		 * Compares with equals, so whether two device objects match is decided by that class.
		 */
		public static Boolean useLoop(List<GizWifiDevice> arr, GizWifiDevice targetValue) {
			Log.e("实例1",":"+targetValue);
			for (GizWifiDevice s : arr) {
				Log.e("实例",":"+s);
				if(s.equals(targetValue))
					return true;
			}
			return false;
		}

		/**
		 * Only values above 8 are accepted: 9 gives an 18-second interval, while 5 is ignored and
		 * the default 20 seconds stays.
		 */
		public void send_lun_time(int time) {

			if (time>8){
				lun_time=time;
			}

		}
	/**
	 * Casts the low 16 bits to a char; address bytes give their ASCII letter, such as 68 for 'D'.
	 */
	public static char backchar(int chara) {
		return (char) (chara);
	}


	/**
	 * Codes 0 to 5 map to 36, 46, 56, 66, 76 and 86 sp; any other value is returned unchanged.
	 */
	private int getSize(int size) {
		if (size == 0) {
			size = 36;
		} else if (size == 1) {
			size = 46;
		} else if (size == 2) {
			size = 56;
		} else if (size == 3) {
			size = 66;
		} else if (size == 4) {
			size = 76;
		} else if (size == 5) {
			size = 86;
		}
		return size;
	}

	// 计算阶码值
	public int get_jiema(float num) {
		// Returns the biased exponent. Below 1 it doubles the fraction until it reaches 1: 0.25
		// needs 2 steps, giving 127 - 2 = 125. From 1 upward it finds the highest set bit of the
		// integer part: 5 has bit 2, giving 129.
		if (num < 0) {
			num = -num;
		}
		int zhengshu = (int) num;
		float xiaoshu = num - zhengshu;
		int zhengshu_jiema = 0;
		if (num < 1) {
			float temp = xiaoshu;
			for (int i = 1; i < 32; i++) {
				temp = temp * 2;
				if (temp >= 1) {
					zhengshu_jiema = i;
					break;
				}
			}
			zhengshu_jiema = 127 - zhengshu_jiema;
		} else {
			int data;
			zhengshu_jiema = 127;
			for (int n = 0; n < 32; n++) {
				data = (zhengshu << n) & (0x80000000);
				if (data == 0x80000000) {
					zhengshu_jiema = 31 - n + 127;
					break;
				}
			}
		}
		return zhengshu_jiema;// 阶码值

	}

	// 计算尾数值

	public int get_weishu(float num) {
		if (num < 0) {
			num = -num;
		}
		int zhengshu = (int) num;
		float xiaoshu = num - zhengshu;
		int zhengshu_jiema = 0;
		int temp = 0;
		// 处理小数部分值
		int weishu = 0;

		for (int i = 0; i < 31; i++) {
			xiaoshu = xiaoshu * 2;
			if (xiaoshu >= 1) {
				weishu = weishu << 1;
				weishu = weishu | 0x01;
				xiaoshu = xiaoshu - 1;// 得到对应的小数位
			} else {
				weishu = weishu << 1;
			}
		}
		// 整数部分为0的处理
		if (zhengshu < 1) {
			// 处理小数得到阶码值
			for (int i = 0; i < 31; i++) {
				weishu = weishu << 1;
				if ((weishu & 0x80000000) == 0x80000000) {
					zhengshu_jiema = i;
					break;
				}
			}
			return weishu >> 8;
		} else {
			// 处理整数部分
			if (zhengshu >= 1) {
				// The arithmetic shift spreads the sign, so the mask grows from the top and the
				// first overlap gives j = 31 minus the highest set bit.
				for (int j = 0; j < 32; j++) {
					temp = (0x80000000 >> j) & zhengshu;
					if (temp > 0) {
						zhengshu_jiema = j;
						break;
					}
				}
				temp = ((zhengshu << zhengshu_jiema) | (weishu >> (31 - zhengshu_jiema)));
			}
			return temp >> 8;
		}

	}


	/**
	 * 更新界面，此处为空实现。
	 */
	protected void updateUI() {
	}

	/**
	 * Starting a drag needs no action.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Logs press, release and cancel and reports every event handled, so a view using it gets no
	 * click callbacks.
	 */
	private class myOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("onTouch: ", "点下");


					break;
				case MotionEvent.ACTION_UP:
					Log.e("onTouch: ", "弹起");
					break;
				case MotionEvent.ACTION_CANCEL:
					Log.e("onTouch: ", "弹起1");
					break;
			}
			return true;
		}
	}
}
