/*
 * Runs a configurable control screen for a Gizwits device: a framed handshake and login, fetching
 * or reusing a zipped project, drawing its page records as views, then updating them from status
 * packets. didReceiveData posts UPDATE_UI, and mHandler passes the channel's buffer to Unpack.
 * Unpack drives the handshake until start_read is set, then routes status bytes through UP_return
 * into the ZDYK maps that New reads when Picture redraws. sendthis picks the data and flag keys,
 * listsize the device and listener, thisContent the page. initView must run before YKAddress,
 * which sets start_read.
 */
package com.gizwits.opensource.ZDYK.ControlModule;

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
import com.gizwits.opensource.ZDYK.R;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.ControlModule.GosControlModuleBaseActivity;
import com.gizwits.opensource.appkit.ControlModule.ZDYK;
import com.gizwits.opensource.appkit.ControlModule.liu;
import com.gizwits.opensource.appkit.GosApplication;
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
import java.io.OutputStream;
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
 * Holds the decoded components of a control page. Two index spaces are in use: type_x and the rest
 * of the type_ arrays, plus the xiankong, chukong and tongzhi arrays, take the global component
 * number across all pages. The typeN_ arrays, type_address and the list_ entries take number,
 * which restarts at 0 on every page.
 *
 * Control screen that sends a six-digit code to a device through a dialog, and turns device status
 * bytes into one string per bit.
 *
 * 设备控制页
 *
 * 设备控制界面
 */
@SuppressWarnings("deprecation")
public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Handler消息key
     */
    private enum handler_key {
        // 更新界面UI
        /**
         * 更新UI
         */
        /**
         * 更新界面
         */
        UPDATE_UI,
        // 断开连接
        /**
         * 断开连接
         */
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
        /**
         * 显示读取文件错误
         */
        /**
         * 资源引入错误
         */
        showUI, showErrorr, zipErrorr, TO
    }

    /**
     * Token from MD5(), set in onCreate. It is sent between 0231 and 0003 in the D2 handshake. A
     * 0x41 reply is accepted only when its bytes 2 to 7, as 12 hex digits, equal it; MD5() also
     * yields 12 hex digits, so the lengths match.
     */
    private String MD5 = "";
    private int TO = 1;
    /**
     * Loading dialog from createLoadingDialog, shown from onCreate. It is closed when the second
     * 0x40 info packet arrives, or by Dialogout just before the screen closes on timeout.
     */
    private Dialog mDialog;
    /**
     * Still null when the gizDevice initializer below reads it, so every slot of that array starts
     * as null.
     */
    private GizWifiDevice mDevice;

    public FrameLayout layout;

    public Button btn;
    public TextView tv;//退出按钮

    public Calendar cal;            //时间处理
    /**
     * type_control holds ControlParam.xdat (doRead mode 1) and is what the two-argument initNumber
     * reads. type_read holds the current page file, from which jiequ cuts image bytes.
     */
    public byte[] type_control, type_read;
    /**
     * Image bytes of the component being drawn, cut by jiequ. Picture decodes them into bitmap,
     * and a type 29 record writes them out as a GIF file.
     */
    public byte[] _bitmap;        //接收的图片缓存
    /**
     * type_da and type_pian are indexed by global component number. type_pian is the byte offset
     * of the component's image record in type_read and type_da is its size; jiequ reads both.
     */
    public int[] type_da;        //所有图片的图片大小
    public int[] type_h;
    // 第几段 类型
    public int[] type_pian;        //所有图片的分段数据
    public int[] type_type;
    public int[] type_w;
    /**
     * Position and size in design units, by global index. Textview and Imageview multiply x and w
     * by Width, and y and h by Height, to get pixels.
     */
    public int[] type_x; // 子元素所在位置大小
    public int[] type_y;
    public int[] ye_start;//当前页面第一个控件的索引值
    private Bitmap bitmap;
    /**
     * The SA_ maps are keyed by page-local number. While parsing, Address puts a placeholder ZDYK
     * holding the address's name letter, number and content "0". UP_return later replaces an entry
     * with the live content when its name and number match an address-table entry. New reads the
     * content to pick images, text and listeners.
     */
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();            //定义控件-模式选择
    public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();            //定义控件-文本显示
    public SparseArray<ZDYK> SA_ck = new SparseArray<ZDYK>();            //定义控件-按钮控制
    public SparseArray<ZDYK> SA_tz = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();            //定义控件-输入输出框
    public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();            //定义控件-参数显示
    /**
     * Flow-block entries keyed 1, 2, and so on in drawing order (liu_this). Liu_start walks keys 1
     * to liu_number.
     */
    public SparseArray<liu> Liu = new SparseArray<liu>();
    /**
     * Cumulative end index of each page, so page p covers global indices mContent[p-1] up to
     * mContent[p]-1, or from 0 for page 0. Each page holds its stored count plus one: counts 4 and
     * 2 give 5 and 5+2+1 = 8.
     */
    public int[] mContent;// 每一段最后一个控件的累计索引
    private boolean iscontent = false;
    /**
     * Page count from byte 0 of ControlParam.xdat, at most mContent.length; passed to pageFor as
     * the upper bound.
     */
    private int maxContent = 0;// maxContent最大段数，thisContent当前段
    /**
     * Current page, 0-based. It indexes mContent, page, wei, zi16 and zi32 and names the page
     * file, so 3 reads 0003_page.xdat.
     */
    private int thisContent = 0;
    /**
     * This is evaluated once at construction, so it is 1 and does not follow later changes to
     * thisContent.
     */
    // 下发框架数值
    private int sendContent = thisContent + 1;//发送的页面num
    /**
     * list_tv, list_img and list are indexed by global component number and filled with
     * placeholders in initView. Textview and Imageview put each created view at its index, and New
     * reuses it on later redraws.
     */
    private List<TextView> list_tv = new ArrayList<TextView>();// 文字
    private List<ImageView> list_img = new ArrayList<ImageView>();// 图片
    private List<String> list = new ArrayList<String>();// 记录每个位置是什么
    /**
     * These four lists hold the page-local numbers whose SA_ entries UP_return may update:
     * list_number for SA_js and SA_xr, list_zdyk for SA_zdyk, list_xk for SA_xk and list_ck for
     * SA_ck. parsing fills them, and both parsing and a page switch clear them first.
     */
    private List<Integer> list_number = new ArrayList<Integer>();    //存放需要自定义控件数组的数值
    private List<Integer> list_zdyk = new ArrayList<Integer>();    //存放自定义控件-模式选择 数组的数值
    private List<Integer> list_xk = new ArrayList<Integer>();        //存放自定义控件-文本显示 数组的数值
    private List<Integer> list_ck = new ArrayList<Integer>();        //存放自定义控件-按钮控制 数组的数值
    /**
     * Global indices of the image and text views created for the current page, counted by
     * stopNumber and stop. stopimg disables them on a page switch. Each holds at most 50 entries.
     */
    private int[] stop_img = new int[50];
    private int[] stop_tv = new int[50];
    private Bitmap[] bit = new Bitmap[1024];
    private boolean update = false;
    /**
     * Display control per global index. When xiankong is 1, the view is shown only while the SA_xk
     * content at its page-local number equals xiankong_type, as ImgBtn, ImgView and the GIF case
     * check.
     */
    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] xiankong_level = new int[1024];
    public int[] xiankong_need = new int[1024];
    /**
     * Output control per global index. When chukong is 1, ImgBtn enables the view only while the
     * SA_ck content equals chukong_type.
     */
    public int[] chukong = new int[1024];
    public int[] chukong_type = new int[1024];
    public int[] chukong_level = new int[1024];
    public int[] chukong_need = new int[1024];
    public int[] tongzhi = new int[1024];
    public int[] tongzhi_type = new int[1024];
    /**
     * Page-switch records (type 3), by page-local index. activity_type selects the mode passed to
     * pageFor and activity_number its target value; click handlers are set only for modes 0 to 3.
     */
    public int[] activity_type;// 当前段总控件数
    public int[] activity_number;// 当前显示第几段
    public String[] xiankong_address = new String[1024];
    public String[] chukong_address = new String[1024];
    public String[] tongzhi_address = new String[1024];
    public String[] type_address = new String[1024];
    /**
     * The typeN_ arrays hold type-specific fields that parsing reads at the page-local number, so
     * each has room for 100 components per page.
     */
    public int type1_type[] = new int[100];
    public int type1_number[] = new int[100];
    public int type2_type[] = new int[100];
    public int type2_number[] = new int[100];
    public int type2_size[] = new int[100];
    public int type2_lenght[] = new int[100];
    public int type2_xiaoshu[] = new int[100];
    public int type2_pai[] = new int[100];
    public int type2_tiao[] = new int[100];
    public int type2_color[] = new int[100];
    public int type4_type[] = new int[100];
    public int type4_monitoring[] = new int[100];
    public int type4_is[] = new int[100];
    /*保存类型、小数位、限制、限制最大、限制最小*/
    public int type5_type[] = new int[100];
    public int type5_jinzhi[] = new int[100];
    public int type5_is[] = new int[100];
    public int type5_size[] = new int[100];
    public int type5_lenght[] = new int[100];
    public int type5_xiaoshu[] = new int[100];
    public int type5_pai[] = new int[100];
    public int type5_tiao[] = new int[100];
    public int type5_color[] = new int[100];
    public int type5_check[] = new int[100];
    public int type5_max[] = new int[100];
    public int type5_min[] = new int[100];
    public String type4_xieru[] = new String[100];
    public String type4_jianshi[] = new String[100];
    public String type5_xieru[] = new String[100];
    public String type5_jianshi[] = new String[100];
    public String type6_xieru[] = new String[100];
    public String type12_xueru[] = new String[100];
    public String type12_jianshi[] = new String[100];
    public String type13_xueru[] = new String[100];
    public String type13_jianshi[] = new String[100];
    public int type6_type[] = new int[100];
    public int type6_lenght[] = new int[100];
    public int type6_xiaoshu[] = new int[100];
    public int type6_gongneng[] = new int[100];
    public int type6_int[] = new int[100];
    public int type6_min[] = new int[100];
    public int type6_max[] = new int[100];
    public int type7_type[] = new int[100];
    public int type7_size[] = new int[100];
    public int type7_testcolor[] = new int[100];
    public int type7_ziti[] = new int[100];
    public int type7_color[] = new int[100];
    public int type8_type[] = new int[100];
    public int type8_size[] = new int[100];
    public int type8_testcolor[] = new int[100];
    public int type8_ziti[] = new int[100];
    public int type8_color[] = new int[100];
    public int type10_type[] = new int[100];
    public int type10_number[] = new int[100];
    public int type11_size[] = new int[100];
    public int type11_lenght[] = new int[100];
    public int type11_pai[] = new int[100];
    public int type11_tiao[] = new int[100];
    public int type11_color[] = new int[100];
    public int type12_size[] = new int[100];
    public int type12_lenght[] = new int[100];
    public int type12_pai[] = new int[100];
    public int type12_tiao[] = new int[100];
    public int type12_color[] = new int[100];
    public int type13_type[] = new int[100];
    public int type13_number[] = new int[100];
    public int type15_size[] = new int[100];
    public int type15_qian[] = new int[100];
    public int type15_bei[] = new int[100];
    public int type15_xian[] = new int[100];
    public int type15_sudu[] = new int[100];
    public int type15_kuandu[] = new int[100];
    public int type16_size[] = new int[100];
    public int type16_fangxiang[] = new int[100];
    public int type16_liangji[] = new int[100];
    public int type16_max[] = new int[100];
    public int type16_min[] = new int[100];
    /**
     * _DID comes from initDevice; it names the project folder /AAA/<_DID>/ and is the
     * SharedPreferences key of the saved password. _MAC comes from the first 0x40 packet and names
     * the folder that isFile checks.
     */
    public String _MAC = "", _DID = "";    //设备ID
    /**
     * Page-local index. parsing() resets it to 0 and advances it once per record, including
     * records whose type reads no extra fields.
     */
    //循环辅助变量
    public int number = 0;//组件编号
    /**
     * Count of flow-block records on the page, set by parsing. Liu_start animates keys 1 to this
     * count, and a polling-toggle button sets it to 0, which stops that.
     */
    public int liu_number = 0;
    /**
     * Next Liu key. Picture resets it to 0 and New adds one before each flow block, so keys start
     * at 1.
     */
    public int liu_this = 0;        //接收字节找寻辅助变量
    /**
     * Index into the two press frames b of a type 4 button: 1 shows b[1] and 0 shows b[0].
     */
    public int type4_i = 0;
    /**
     * User level from byte 3 of a successful 0x45 reply. Only level 1 gets write listeners. A
     * reply of 2 is stored as 1 with up_level set, which makes Picture show a prompt after the
     * next draw.
     */
    public int level = 0;  //等级
    /**
     * Last password entered, as 12 hex digits; saved under _DID after a successful login when
     * nothing was saved before.
     */
    public String pwd = "";
    public boolean up_level = false;
    public boolean RETURN = false;
    /**
     * Channel granted by the 0x41 reply, 0 until then. It indexes DATA and FLAG for every write,
     * and choose, choose1 and send map channels 1 and 2 to the matching data_D and data_M fields.
     */
    private int sendthis = 0;
    /**
     * DATA[ch] is the key for command frames on channel ch. FLAG[ch] is written with 1 after the
     * handshake and with 0 when the device is left. Channels 0 and 1 share M0.
     */
    private String DATA[] = {"D0", "D3", "D4",};
    private String FLAG[] = {"M0", "M0", "M1",};
    /**
     * Posted by getStatusOfDevice after 10 or 20 s. didUpdateNetStatus removes it once the device
     * is controlled, and onDestroy removes it too.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This cancels the progress dialog only if the device is controllable; otherwise it
            // shows a toast and exits.
            // This runs after the delay set in getStatusOfDevice. It closes the progress dialog
            // once the device is controllable, and otherwise leaves the page.
            if (isDeviceCanBeControlled())
                progressDialog.cancel();
            else
                toastDeviceNoReadyAndExit();
        }
    };
    /**
     * Pixels per design unit, set by a type 0 background as the screen size over the background's
     * design size. A 1920-pixel screen and a width of 800 give Width 2.4, so x 100 becomes a
     * 240-pixel margin.
     */
    public float Height, Width;
    public int bao_this = 0, bao_zong = 0, lenght = 0;
    /**
     * Set by parsing when the page has a flow block. New posts Liu_start at the first flow block
     * and clears the flag, so only one animation loop starts per parse.
     */
    public boolean liudongkuai = false;
    /**
     * Address table from YKAddressInfo.xdat, keyed by entry number across all pages; UP_return
     * reads the current page's slice.
     */
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<ZDYK>();
    /**
     * Per-page counts from YKAddressInfo.xdat: wei counts bit items, zi16 16-bit items and zi32
     * 32-bit items. page[i] is their sum, the number of address entries and status values for page
     * i.
     */
    public int page[] = new int[102];
    public int wei[] = new int[102];
    public int zi16[] = new int[102];
    public int zi32[] = new int[102];
    /**
     * True while views must be created: at start and after a page switch. Picture clears it after
     * one pass, so later status updates reuse the views in list_img and list_tv.
     */
    private boolean isqiehuan = true;//判断是否为切换了设备
    public File file;
    /**
     * Project download URL, built from bytes 55 to 98 of the first 0x40 packet plus bytes 3 to 86
     * of the second; cleared after a successful download.
     */
    private String upURL = "";
    /**
     * _CRC32 is the project checksum text from the first 0x40 packet. CRC32 is the preference
     * stored under "CRC" plus that text, which holds the same text only after this project was
     * once unzipped, so equality means the files are present.
     */
    private String _CRC32 = "";
    public String CRC32 = "";
    /**
     * Version as four dotted decimal numbers, each read from two bytes: bytes 00 01 00 02 00 00 00
     * 05 give 1.2.0.5.
     */
    public String YKversion = "";
    public String UPtime = "";
    /**
     * False during the handshake, when Unpack treats 0x06 packets as handshake replies. It is set
     * after the second 0x40 packet or by YKAddress; after that, other packets are status data.
     */
    public boolean start_read = false;
    /**
     * bao1 and bao2 let each of the two 0x40 info packets be handled only once, even if one is
     * repeated.
     */
    public boolean bao2 = true;
    public boolean bao1 = true;
    /**
     * Polling mode, toggled by a type 4 button on a B or W address numbered 4000. While it is set,
     * LunXun moves between online devices and the login is skipped on each new channel.
     */
    public boolean lunxun = false;
    /**
     * Set when UPDATE_UI closes the screen because the channel flag went false; onDestroy then
     * skips writing the flag back to 0.
     */
    public boolean Txiaxian = false;
    /**
     * Lets the heartbeat start only once.
     */
    public boolean XT_this = true;
    /**
     * Entries in use in stop_img and stop_tv.
     */
    private int stopNumber = 0;//记录暂停图片
    private int stop = 0;
    private ImageView back;
    /**
     * While set, UPDATE_UI also unpacks the channel's D3 or D4 buffer, where login and
     * password-change replies arrive. It is set when the channel is granted outside polling and
     * after each password frame, and cleared by a 0x45 reply.
     */
    public boolean level_open = false;
    private ImageView img_btn;
    private TextView tv_day;
    private TextView tv_zhou;
    private TextView tv_time;
    private TextView tv_number;
    VideoView video;
    /**
     * Set by initView; until then UPDATE_UI only unpacks and does not redraw.
     */
    private boolean isFileOK = false;
    private boolean whatis = true;
    /**
     * Set once a channel is in use. While it is set, UPDATE_UI closes the screen when send() for
     * the channel returns false.
     */
    private boolean xiaxian = false;
    /**
     * Text of the last buffer array unpacked. Arrays inherit Object.toString, so this compares the
     * array object, not its bytes: Unpack runs whenever a different array is present.
     */
    private String old_data = "0";

    /**
     * 处理界面更新、断开、下载和解压结果等消息
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // message.what is read as an ordinal of handler_key, so only values from
            // handler_key.ordinal() may be sent.
            handler_key handler_key1 = handler_key.values()[message.what];
            switch (handler_key1) {
                // With a channel granted, the buffer for that channel is unpacked; before that,
                // handshake replies are read from data_D2.
                case UPDATE_UI:
                    if (sendthis > 0) {
                        if (!old_data.equals(choose(sendthis).toString())) {
                            old_data = choose(sendthis).toString();
                            Unpack(choose(sendthis));
                            Log.e("\u786e\u8ba4\u901a\u9053\u540e\u7684\u8fd4\u56de" + device_i,
                                    Arrays.toString(choose(sendthis)));
                        }
                        // send() reports the channel's M flag. Once xiaxian is set, a false flag
                        // closes the screen, and clearing xiaxian makes that happen only once.
                        if (!send(sendthis) && xiaxian) {
                            ZDYKExit("\u7528\u6237\u8fde\u63a5\u8d85\u51fa\u6700\u5927\u6570\u503c\uff0c\u5f3a\u5236\u9000\u51fa\uff01");
                            xiaxian = false;
                            Txiaxian = true;
                        }
                        // Login and password-change replies arrive on the D3 or D4 buffer, which
                        // is read only while a password frame is pending.
                        if (level_open) {
                            Unpack(choose1(sendthis));
                            Log.e("\u8fd4\u56de\u5185\u5bb9" + device_i, Arrays.toString(choose1(sendthis)));
                        }
                    } else {
                        Log.e("\u8fd4\u56de\u5185\u5bb9" + device_i, Arrays.toString(GosControlModuleBaseActivity.data_D2));
                        Unpack(GosControlModuleBaseActivity.data_D2);
                    }
                    // whatis is a one-shot flag. Only the first UI update (and the first after each
                    // LunXun switch) sends this D2 command,
                    // with MD5 placed between "0231" and "0003". If MD5 is "", only "02310003" is
                    // sent.
                    if (whatis) {
                        whatis = false;
                        sendCommand("D2", HexStrUtils.hexStringToBytes("0231" + MD5 + "0003"), gizDevice[listsize]);
                        Log.e("\u4e0b\u53d1", "0231" + MD5 + "0003");
                    }
                    // Redraws the current page's global range with the content just unpacked; page
                    // 0 starts at index 0 and other pages at the previous page's end.
                    if (isFileOK) {
                        if (thisContent == 0) {
                            Picture(0, mContent[thisContent]);
                            break;
                        }
                        Picture(mContent[thisContent - 1], mContent[thisContent]);
                    }
                    break;
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog:
                    showUpdateZip(file);
                    break;
                // initView loads and draws the project, then YKAddress reads the address table,
                // requests the page and sets start_read. An IOException from initView shows the
                // download error and closes the screen.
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
                    Toast.makeText(GosDeviceControlActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                case zipErrorr:
                    Toast.makeText(GosDeviceControlActivity.this, "\u89e3\u538b\u9519\u8bef", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                // Writes one 00 byte to key D0 of the current device; posted once per device
                // switch when that device is controlled.
                case TO:
                    sendCommand("D0", HexStrUtils.hexStringToBytes("00"), gizDevice[listsize]);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A message with what 1 cancels the login timeout while the password dialog waits for input.
     */
    Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                mHandler.removeCallbacks(Dialogout);
            super.handleMessage(msg);
        }

        ;
    };
    private List<String> list_d0 = new ArrayList<String>();

    /**
     * 每秒刷新时间显示
     */
    private Runnable mmRunnable = new Runnable() {
        @Override
        public void run() {
            // Format hh gives 12-hour time. tv_time is set by a type 7 record in New, and each
            // time a type 7 view is created, this runnable is posted again.
            CharSequence sequence = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(sequence);
            mHandler.postDelayed(mmRunnable, 1000L);
        }
    };

    /**
     * 每15秒下发一次心跳
     */
    private Runnable xingtiao = new Runnable() {
        @Override
        public void run() {
            // Heartbeat frame 02330103 on the current channel's key, repeated every 15 s from the
            // second 0x40 packet until onDestroy.
            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02330103"), gizDevice[listsize]);
            mHandler.postDelayed(xingtiao, 15000L);
        }
    };
    /**
     * Frame counter per Liu key, cycling 0, 1, 2; keys must stay below 20.
     */
    private int[] Liu_int = new int[20];

    /**
     * 每500毫秒切换流动块的图片帧
     */
    private Runnable Liu_start = new Runnable() {
        @Override
        public void run() {
            // Only blocks whose content is "1" move, and each of them shows the next of three
            // vertical strips of its stored bitmap. The loop reads keys 1 to liu_number, which the
            // LIU calls in New must already have filled.
            for (int i = 1; i <= liu_number; i++) {
                String neirong = Liu.get(i).getNeirong();
                int i1 = Liu.get(i).getI();
                Bitmap bitmap = Liu.get(i).getBitmap();
                if (neirong.equals("1")) {
                    if (Liu_int[i] >= 2) {
                        Liu_int[i] = 0;
                    } else {
                        Liu_int[i]++;
                    }
                    list_img.get(i1).setImageBitmap(update(Liu_int[i], bitmap));
                    list_img.get(i1).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            mHandler.postDelayed(Liu_start, 500L);
        }
    };

    /**
     * Index in _device of the device being polled; LunXun steps it and wraps it to 0 after the
     * last device.
     */
    int device_i = 0;
    boolean type = true;

    /**
     * Listeners paired by index with gizDevice slots. LunXun keeps listsize within 0 to 12, so
     * each slot uses the listener with the same index.
     */
    public GizWifiDeviceListener[] gizlist = new GizWifiDeviceListener[]{gizWifiDeviceListener1,
            gizWifiDeviceListener2,
            gizWifiDeviceListener3,
            gizWifiDeviceListener4,
            gizWifiDeviceListener5,
            gizWifiDeviceListener6,
            gizWifiDeviceListener7,
            gizWifiDeviceListener8,
            gizWifiDeviceListener9,
            gizWifiDeviceListener10,
            gizWifiDeviceListener11,
            gizWifiDeviceListener12, gizWifiDeviceListener13};
    /**
     * Slots for the current device. initDevice fills slot 0 from the intent, and LunXun fills the
     * next slot on each switch.
     */
    public GizWifiDevice[] gizDevice = new GizWifiDevice[]{mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};

    /**
     * Slot of the current device. Every sendCommand in this activity targets gizDevice[listsize],
     * and didReceiveData ignores data from any other device.
     */
    int listsize = 0;
    // Polls the online devices in turn, moving the listener and subscription to the next one
    private Runnable LunXun = new Runnable(){
        @Override
        public void run() {
            Log.e("当前通道","::"+sendthis);
            // Polling needs at least two online devices. Otherwise a toast shows, polling stops
            // and this runnable is not posted again.
            if (_device.size()>1){
                // whatis and a are set so the next device repeats the D2 handshake and gets one TO
                // message.
                whatis = true;
                a = true;
                // Writes 0 to the old channel's flag on the device being left, before the channel
                // and reading state are reset.
                sendCommand(FLAG[sendthis], 0, gizDevice[listsize]);
                sendthis = 0;// the next module grants its own channel in the D2 handshake
                start_read = false;
                if (device_i<_device.size()-1){
                    device_i+=1;
                }else {
                    device_i=0;
                }
                Log.e("轮询到第几太设备","::"+device_i);
                Log.e("轮询到设备内容","::"+ gizDevice[listsize]);
                // The old device stops delivering to its listener before the next slot takes the
                // new device.
                gizDevice[listsize].setListener(null);
                // listsize advances while it is below both the online count and the last listener
                // index, and otherwise wraps to 0. With 3 devices the slots go 0, 1, 2, 3, 0.
                if (listsize<_device.size() && listsize<gizlist.length-1)
                {
                    listsize += 1;
                    gizDevice[listsize] = _device.get(device_i);
                    gizDevice[listsize].setListener(gizlist[listsize]);
                }else{
                    listsize = 0;
                    gizDevice[listsize] = _device.get(device_i);
                    gizDevice[listsize].setListener(gizlist[listsize]);
                }
                Log.e("轮询到设备内容22222222222222","::"+ gizDevice[listsize]);
                // An online device is subscribed with the product secret from
                // appConfig_ProductList whose key equals its product key. With no match it is
                // subscribed with null and the progress dialog is shown.
                if(gizDevice[listsize].getNetStatus()!=GizWifiDeviceNetStatus.GizDeviceOffline){
                    String product = gizDevice[listsize].getProductKey();
                    boolean iscontes = false;
                    for (Map<String,String> mapList: GosDeploy.appConfig_ProductList()){
                        for (Map.Entry<String,String> entry:mapList.entrySet()) {
                            if (product.equals(entry.getKey())){
                                gizDevice[listsize].setSubscribe(entry.getValue().toString(), true);
                                iscontes = true;
                            }
                        }
                    }
                    if (!iscontes){
                        gizDevice[listsize].setSubscribe(null, true);
                        progressDialog.show();
                    }
                }
                Log.e("轮询到设备内容","::"+ gizDevice[listsize]);
                // The next switch comes after lun_time * 2000 ms, so every 20 s with lun_time 10.
                mHandler.postDelayed(LunXun,lun_time*2000);
                // If the new device is already controlled, TO goes now; otherwise lunxun_ or
                // didSetSubscribe sends it later.
                if (gizDevice[listsize].getNetStatus()==GizWifiDeviceNetStatus.GizDeviceControlled){
                    if (a){
                        mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                        a = false;
                    }
                }
            }else {
                Log.e("在线设备数量","::"+_device.size());
                Toast.makeText(GosDeviceControlActivity.this,"当前只上线一台设备，无法开启轮询!",Toast.LENGTH_LONG).show();
                lunxun = false;
                mHandler.removeCallbacks(lunxun_);
            }
        }
    };

    /**
     * Checks every second whether the current device is controlled, and then posts TO once per
     * switch, as flag a allows.
     */
    private Runnable lunxun_ = new Runnable() {
        @Override
        public void run() {
            if (gizDevice[listsize].getNetStatus()==GizWifiDeviceNetStatus.GizDeviceControlled){
                if (a){
                    mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                    a = false;
                }
            }
            mHandler.postDelayed(lunxun_,1000);
        }
    };
    private Runnable isContent = new Runnable() {
        @Override
        public void run() {
            // Every 5 s, shows the PLC link warning in tv while data_M2 is set and hides it
            // otherwise. It is posted in onCreate and onResume and removed in onPause.
            if (data_M2){
                tv.setText("请检测设备与PLC的连接是否正常！");tv.setVisibility(View.VISIBLE);
                tv.bringToFront();
            }else{
                tv.setVisibility(View.GONE);
            }
            Log.e("data_m2",""+data_M2);
            mHandler.postDelayed(isContent, 5000);
        }
    };
    private long timeStamp = 0L;
    /**
     * Asks whether to download the project. The dialog cannot be cancelled, so the user must
     * either start the download or leave the screen.
     */
    private void showDialogUpdate(final  String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载组态工程")
                .setIcon(R.drawable.icon)
                .setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        loadNewVersionProgress(uri);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NOAndExit();
            }
        });
        AlertDialog malert = builder.create();
        malert.setCancelable(false);
        if (!malert.isShowing()) {
            malert.show();
        }
    }
    /**
     * Returns true only after extracting every entry. A password is set only for an encrypted
     * archive with a non-empty key. Entries are checked first, and one that resolves outside path
     * returns false with nothing extracted. A ZipException, such as from a wrong password, gives
     * false; an IOException from resolving a path is thrown.
     */
    public boolean unZip(File file, String key, String path) throws IOException {
        boolean if_open = true;
        ZipFile f = null;
        try {
            f = new ZipFile(file + "");
            if (f.isEncrypted()) {
                if (key != null && !key.isEmpty()) {
                    f.setPassword(key);
                }
            }
            List headers = f.getFileHeaders();
            if (headers != null) {
                for (Object header : headers) {
                    if (!isInsideFolder(path, ((FileHeader) header).getFileName())) {
                        return false;
                    }
                }
            }
            f.extractAll(path);
        }
        catch (ZipException e) {
            if_open = false;
            e.printStackTrace();
        }
        return if_open;
    }

    /**
     * Resolves both paths canonically. With base /sd/AAA/X, entry a/b is accepted but ../y is
     * rejected, since it resolves to /sd/AAA/y. The added separator also keeps /sd/AAA/X2 from
     * counting as inside /sd/AAA/X.
     */
    private static boolean isInsideFolder(String path, String entryName) throws IOException {
        String base = new File(path).getCanonicalPath();
        String target = new File(path, entryName).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Downloads on a new thread and reports back only through mHandler messages. After a
     * successful unzip into /AAA/<_DID>, it stores the CRC preference so the next start finds the
     * project, clears upURL and posts showUI; any failure posts showErrorr.
     */
    private void loadNewVersionProgress(final String uri) {

        final ProgressDialog pd; //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    file = getFileFromServer(uri, pd,_DID);
                    sleep(3000);
                    pd.dismiss();                                 //结束掉进度条对话框
                    // The archive is opened with a fixed password string. A false result,
                    // including one for an entry outside the folder, shows the download error.
                    if (unZip(file, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                        spf.edit().putString("CRC" + _CRC32, _CRC32).commit();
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
     * Unzips the outer archive with the typed password, then the inner ZDYK.zip with the fixed
     * password, both into /AAA/<_DID>, then calls initView. Unlike the showUI message, this path
     * does not call YKAddress.
     */
    private void showUpdateZip(final File url) {
        final EditText et = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解压配置文件").setIcon(R.drawable.icon)
                .setMessage("请输入解压密码")

                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      try {
                            if (unZip(url, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                                File Testfile = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _DID + "/" + "ZDYK.zip");
                                unZip(Testfile, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID);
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
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NOAndExit();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Streams the URL into /AAA/<did>ZDYK.zip and returns that file, or null when external storage
     * is not mounted. The progress maximum is the content length, which is -1 when the server
     * sends none. The AAA folder must already exist or the FileOutputStream constructor throws.
     * The streams and connection are closed in finally, even when reading fails.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, String did) throws Exception {

//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
//获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            long time = System.currentTimeMillis();//当前时间的毫秒数
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "AAA", did + "ZDYK.zip");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
//获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }
    }
    /**
     * Stores a ZDYK with COM, PLC and list number 1 at key offset, replacing any entry there.
     * Address calls it with the name letter, the address as p1, type 0 and content "0".
     */
    private void zdyk(SparseArray<ZDYK> dataCollection, String name, int p1, int pa1,String nei, int offset){
        ZDYK Iterm = new ZDYK();
        Iterm.setNeirong(nei);
        Iterm.setName(name);
        Iterm.setCOM(1);
        Iterm.setPLC(1);
        Iterm.setNumber(p1);
        Iterm.setType(pa1);
        Iterm.setList_number(1);
        dataCollection.put(offset,Iterm);
    }
    /**
     * Full form used by updizi and UP_return. setcom, setalpc, type and list number come from the
     * address table, and nei is the content text.
     */
    private void zdyk(SparseArray<ZDYK> dataCollection, int setcom, int setalpc, String name, int p1, String nei,int pa1,int offset,int listnumber){
        ZDYK Iterm = new ZDYK();
        Iterm.setNeirong(nei);
        Iterm.setName(name);
        Iterm.setCOM(setcom);
        Iterm.setPLC(setalpc);
        Iterm.setNumber(p1);
        Iterm.setType(pa1);
        Iterm.setList_number(listnumber);
        dataCollection.put(offset,Iterm);
    }
    /**
     * Stores a flow block's view index ii, the bitmap to animate and its content at key index.
     */
    private void LIU(SparseArray<liu> dataCollection, String name, int ii , Bitmap bm, String sb ,int index){
        liu Iterm = new liu();
        Iterm.setI(ii);
        Iterm.setName(name);
        Iterm.setBitmap(bm);
        Iterm.setNeirong(sb);
        dataCollection.put(index,Iterm);
    }
    /**
     * Touch-down and touch-up points for the swipe in onTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    public boolean outif = false;
    /**
     * Login timeout. Each run closes the screen if outif is still true, then sets outif and posts
     * itself again after 15 s, so the screen closes 15 s after the last reset unless the loop is
     * removed. A successful 0x45 reply clears outif and posts the loop again; the second 0x40
     * packet clears outif and removes the loop.
     */
    Runnable Dialogout = new Runnable() {
        @Override
        public void run() {
            if (outif) {
                closeDialog(mDialog);
                ZDYKExit("连接超时，请重新登陆！");
            }
            outif = true;
            mHandler.postDelayed(Dialogout,1000*15);
        }
    };
    /**
     * Polling interval in steps of 2 s, since LunXun waits lun_time * 2000 ms. send_lun_time
     * accepts only values above 8.
     */
    public int lun_time  = 10;
    /**
     * One-shot flag for the TO message after a device switch; LunXun sets it and the first sender
     * clears it.
     */
    public boolean a = false;
    /**
     * Largest online count seen by start_lun.
     */
    int old_device = 0;
    /**
     * Online or controlled devices collected by start_lun, in discovery order; LunXun polls them.
     */
    List<GizWifiDevice> _device = new ArrayList<>();
    /**
     * The first start_lun call adds devices without a duplicate check; later calls check with
     * useLoop.
     */
    boolean second = false;

    //取一个页面的数据
    private void parsing() throws IOException {
        // Decodes page thisContent. The counters are reset first because number is the index into
        // the per-type arrays, and a leftover value would place this page's fields after the
        // previous page's. The four lists hold page-local numbers, so they start empty too.
        bao_this = 0;
        bao_zong = 0;
        liudongkuai = false;
        liu_number = 0;
        number = 0;
        list_number.clear();
        list_zdyk.clear();
        list_xk.clear();
        list_ck.clear();
        // mContent[thisContent] is the page's end, so the page covers global indices num_address
        // to number_address - 1.
        int number_address = mContent[thisContent];//取这个包最后的编号
        // Each page block in ControlParam.xdat is 0x6400 (25600) bytes and each record 0x100
        // bytes, with fields at fixed offsets. On page 1 with mContent 5 and 8, indices 5, 6 and 7
        // are read at 25600, 25856 and 26112 as numbers 0, 1 and 2.
        int Content_address = thisContent * 0x6400;//取这一包的起始位置
        int num_address;
        if (thisContent == 0)
            num_address = 0;
        else
            num_address = mContent[thisContent - 1];//取上个包最后的编号就是这个包开始编号
        Log.e("页面结束位置", "--" + number_address);
        Log.e("页面开始位置", "--" + num_address);
        // 每个组件占 256 字节
        for (int address = num_address; address < number_address; address++) {
            // Multi-byte fields are big-endian: x sits in record bytes 3 and 4, so 01 2C gives
            // 300. type_pian and type_da take four bytes each.
            type_type[address] = initNumber(Content_address + 2, Content_address + 3);
            type_x[address] = initNumber(Content_address + 3, Content_address + 5);
            type_y[address] = initNumber(Content_address + 5, Content_address + 7);
            type_w[address] = initNumber(Content_address + 7, Content_address + 9);
            type_h[address] = initNumber(Content_address + 9, Content_address + 11);
            type_pian[address] = initNumber(Content_address + 11, Content_address + 15);
            type_da[address] = initNumber(Content_address + 15, Content_address + 19);
            xiankong[address] = initNumber(Content_address + 19, Content_address + 20);
            xiankong_type[address] = initNumber(Content_address + 20, Content_address + 21);
            // The display-control address starts at record byte 21, and Address also puts its
            // placeholder into SA_xk at number. list_xk gets number only when display control is
            // on, so UP_return looks up only those entries.
            xiankong_address[address] = Address(Content_address + 21, number, SA_xk);//找了个地址
            xiankong_level[address] = initNumber(Content_address + 29, Content_address + 30);
            xiankong_need[address] = initNumber(Content_address + 30, Content_address + 31);
            if (xiankong[address] == 1)
                list_xk.add(number);
            // The output-control block starts at byte 31 and is registered in SA_ck; the tongzhi
            // block starts at byte 42 and goes into SA_tz.
            chukong[address] = initNumber(Content_address + 31, Content_address + 32);
            chukong_type[address] = initNumber(Content_address + 32, Content_address + 33);
            chukong_address[address] = Address(Content_address + 33, number, SA_ck);//找了个地址
            chukong_level[address] = initNumber(Content_address + 40, Content_address + 41);
            chukong_need[address] = initNumber(Content_address + 41, Content_address + 42);
            if (chukong[address] == 1)
                list_ck.add(number);
            tongzhi[address] = initNumber(Content_address + 42, Content_address + 43);
            tongzhi_type[address] = initNumber(Content_address + 43, Content_address + 44);
            tongzhi_address[address] = Address(Content_address + 44, number, SA_tz);//找了个地址

            // Type-specific fields start at record byte 60. Types 0, 9, 14 and unknown types read
            // nothing more, but number still advances below.
            switch (type_type[address]) {
                case 0x00:
                    break;
                // Types 1, 2, 10, 11, 15 and 16 read one address into SA_zdyk and list their
                // number in list_zdyk, so UP_return updates their content.
                case 0x01:
                    type1_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type1_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type_address[number] = Address(Content_address + 62, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x02:
                    type2_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type2_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type2_size[number] = initNumber(Content_address + 62, Content_address + 63);
                    type2_lenght[number] = initNumber(Content_address + 63, Content_address + 64);
                    type2_xiaoshu[number] = initNumber(Content_address + 64, Content_address + 65);
                    type2_pai[number] = initNumber(Content_address + 65, Content_address + 66);
                    type2_tiao[number] = initNumber(Content_address + 66, Content_address + 67);
                    type_address[number] = Address(Content_address + 67, number, SA_zdyk);//找了个地址
                    type2_color[number] = initNumber(Content_address + 74, Content_address + 77);
                    list_zdyk.add(number);
                    break;
                // Page-switch button: the mode and the target for pageFor.
                case 0x03:
                    activity_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    activity_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    break;
                // Button: the write address at byte 63 goes into SA_xr and the watch address at
                // byte 70 into SA_js; list_number lets UP_return update both.
                case 0x04:
                    type4_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type4_monitoring[number] = initNumber(Content_address + 61, Content_address + 62);
                    type4_is[number] = initNumber(Content_address + 62, Content_address + 63);
                    type4_xieru[number] = Address(Content_address + 63, number, SA_xr);//写入地址
                    type4_jianshi[number] = Address(Content_address + 70, number, SA_js);//监视地址
                    list_number.add(number);
                    break;
                // Numeric input. Besides the addresses it reads the range-check flag (byte 92),
                // min (bytes 94 to 97), max (bytes 101 to 104) and the display fields from byte
                // 122.
                case 0x05:
                    type5_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type5_jinzhi[number] = initNumber(Content_address + 61, Content_address + 62);
                    type5_is[number] = initNumber(Content_address + 62, Content_address + 63);
                    type5_xieru[number] = Address(Content_address + 63, number, SA_xr);//写入地址
                    type5_jianshi[number] = Address(Content_address + 70, number, SA_js);//监视地址
                    list_number.add(number);
                    type5_check[number] = initNumber(Content_address + 92, Content_address + 93);
                    type5_max[number] = initNumber(Content_address + 101, Content_address + 105);
                    type5_min[number] = initNumber(Content_address + 94, Content_address + 98);
                    type5_size[number] = initNumber(Content_address + 122, Content_address + 123);
                    type5_lenght[number] = initNumber(Content_address + 123, Content_address + 124);
                    type5_xiaoshu[number] = initNumber(Content_address + 124, Content_address + 125);
                    type5_pai[number] = initNumber(Content_address + 125, Content_address + 126);
                    type5_tiao[number] = initNumber(Content_address + 126, Content_address + 127);
                    type5_color[number] = initNumber(Content_address + 127, Content_address + 129);
                    break;
                // Function key. Type and decimal places are also written to type5_type and
                // type5_xiaoshu, because dialog() reads the type5 arrays at the number passed in
                // need[2].
                case 0x06:
                    type6_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type5_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type6_lenght[number] = initNumber(Content_address + 61, Content_address + 62);
                    type6_xiaoshu[number] = initNumber(Content_address + 62, Content_address + 63);
                    type5_xiaoshu[number] = initNumber(Content_address + 62, Content_address + 63);
                    type6_gongneng[number] = initNumber(Content_address + 63, Content_address + 64);
                    type6_int[number] = initNumber(Content_address + 65, Content_address + 69);
                    type6_min[number] = initNumber(Content_address + 72, Content_address + 76);
                    type6_max[number] = initNumber(Content_address + 79, Content_address + 83);
                    type6_xieru[number] = Address(Content_address + 86, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x07:
                    type7_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type7_size[number] = initNumber(Content_address + 61, Content_address + 62);
                    type7_testcolor[number] = initNumber(Content_address + 62, Content_address + 63);
                    type7_color[number] = initNumber(Content_address + 63, Content_address + 66);
                    type7_ziti[number] = initNumber(Content_address + 66, Content_address + 67);
                    break;
                case 0x08:
                    type8_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type8_size[number] = initNumber(Content_address + 61, Content_address + 62);
                    type8_testcolor[number] = initNumber(Content_address + 62, Content_address + 63);
                    type8_color[number] = initNumber(Content_address + 63, Content_address + 66);
                    type8_ziti[number] = initNumber(Content_address + 66, Content_address + 67);
                    break;
                case 0x09:
                    break;
                case 0x0a:
                    type10_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type10_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type_address[number] = Address(Content_address + 62, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x0b:
                    type11_lenght[number] = initNumber(Content_address + 60, Content_address + 61);
                    type11_size[number] = initNumber(Content_address + 61, Content_address + 62);
                    type11_pai[number] = initNumber(Content_address + 62, Content_address + 63);
                    type_address[number] = Address(Content_address + 63, number, SA_zdyk);//找了个地址
                    type11_color[number] = initNumber(Content_address + 70, Content_address + 73);
                    type11_tiao[number] = initNumber(Content_address + 73, Content_address + 74);
                    list_zdyk.add(number);
                    break;
                // Unlike type 4, the watch address is at byte 63 and the write address at byte 70.
                case 0x0c:
                    type12_lenght[number] = initNumber(Content_address + 60, Content_address + 61);
                    type12_size[number] = initNumber(Content_address + 80, Content_address + 81);
                    type12_pai[number] = initNumber(Content_address + 81, Content_address + 82);
                    type12_color[number] = initNumber(Content_address + 77, Content_address + 80);
                    type12_tiao[number] = initNumber(Content_address + 82, Content_address + 83);
                    type12_xueru[number] = Address(Content_address + 70, number, SA_xr);//写地址
                    type12_jianshi[number] = Address(Content_address + 63, number, SA_js);//找了个地址
                    list_number.add(number);
                    break;
                case 0x0d:
                    type13_type[number] = initNumber(Content_address + 60, Content_address + 61);
                    type13_number[number] = initNumber(Content_address + 61, Content_address + 62);
                    type13_xueru[number] = Address(Content_address + 70, number, SA_xr);//写地址
                    type13_jianshi[number] = Address(Content_address + 62, number, SA_js);//找了个地址
                    list_number.add(number);
                    break;
                case 0x0e:
                    break;
                // Flow block: liu_number counts it, and liudongkuai lets New start the animation.
                case 0x0f://流动块
                    liudongkuai = true;
                    liu_number++;
                    type15_size[number] = initNumber(Content_address + 60, Content_address + 61);
                    type15_qian[number] = initNumber(Content_address + 61, Content_address + 64);
                    type15_bei[number] = initNumber(Content_address + 64, Content_address + 67);
                    type15_xian[number] = initNumber(Content_address + 67, Content_address + 70);
                    type15_sudu[number] = initNumber(Content_address + 70, Content_address + 71);
                    type_address[number] = Address(Content_address + 72, number, SA_zdyk);//找了个地址
                    list_zdyk.add(number);
                    break;
                case 0x10:
                    type16_size[number] = initNumber(Content_address + 60, Content_address + 61);
                    type16_fangxiang[number] = initNumber(Content_address + 61, Content_address + 62);
                    type16_liangji[number] = initNumber(Content_address + 62, Content_address + 63);
                    type_address[number] = Address(Content_address + 63, number, SA_zdyk);//找了个地址
                    type16_min[number] = initNumber(Content_address + 71, Content_address + 75);
                    type16_max[number] = initNumber(Content_address + 78, Content_address + 82);
                    list_zdyk.add(number);
                    break;
                default:
                    break;
            }
            // Advanced for every record, so number equals the record's position on the page.
            number += 1;
            Content_address += 0x100;
        }
    }

	/**
	 * 模块配置文件读取
	 * 构造框架控件，开启读取
	 */
	private void YKAddress() {
		// File layout: "YKHMI" in bytes 0 to 4, the page count at byte 5, three count bytes per
		// page from byte 6, then 8-byte address entries from byte 96. Both length checks reject a
		// file too short for its counts before any entry is read. Counts (8,2,1) and (0,3,0) give
		// pages of 11 and 3 entries, 14 in all, so at least 14*8+96 = 208 bytes are needed.
		try {
			byte[] str = doRead("YKAddressInfo.xdat");
			if (str == null) {
				return;// doRead has already sent showErrorr
			}

			if ((UpdateDizi(str,0,5).equals("YKHMI"))) {

				int content = initNumber(5, 6, str);

				// The page count must fit page's 102 slots, and the file must hold every count
				// triple.
				if (content > page.length || str.length < content * 3 + 6) {
					ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
					return;
				}

				int sum = 0;

				for (int i = 0; i < content; i++) {
					wei[i] = initNumber(i * 3 + 6, i * 3 + 7, str);
					zi16[i] = initNumber(i * 3 + 7, i * 3 + 8, str);
					zi32[i] = initNumber(i * 3 + 8, i * 3 + 9, str);
					page[i] = wei[i] + zi16[i] + zi32[i];
					sum +=  page[i];
				}

				if ((long) str.length < (long) sum * 8 + 96) {
					ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
					return;
				}

				for (int i = 0; i < sum; i++) {
					// Entry i sits at 96 + 8*i and becomes key i of zdyk_dizi, with list number i
					// + 1.
					updizi(str, zdyk_dizi, i*8+96, i);
				}

				if (lunxun) {
					// Sends 0232FF0101000003, then 0234 with sendContent as one hex byte, such as
					// 023401; both polling branches send the same frames.
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0234" + String.format("%02x", sendContent) + "03"), gizDevice[listsize]);
				} else {
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0234" + String.format("%02x", sendContent) + "03"), gizDevice[listsize]);
				}

				Log.e("下发三","02300203");

				// From here on, Unpack treats packets that do not start with 0x06 as status data
				// for the current page.
				start_read = true;
			} else {
				ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds single-precision bits from the sign, the exponent (get_jiema) and the low 23 mantissa
	 * bits (get_weishu). For 1.5 the exponent is 127 and the mantissa 0x400000, giving 0x3FC00000,
	 * or 1069547520. An input of 0 gets exponent 0 and mantissa 0.
	 */
	public int Float_To_Hex(float floatNum) {
		int S = 0, V = 0, N = 0;
		if (floatNum < 0)
			S = 1;
		V = get_weishu(floatNum);
		N = floatNum == 0 ? 0 : get_jiema(floatNum);

		Log.e("Float_To_Hex: 阶码",""+N);
		Log.e("Float_To_Hex: 尾数",""+V);

		int contentNumber = (S << 31) | (N << 23) | (V & 0x7FFFFF);
		Log.e("下发值","::"+contentNumber);
		return contentNumber;
	}

	/**
	 * 浮点转换器
	 * @param a
	 *            描述：单精度浮点数的二进制位
	 * @param b
	 *            描述：保留的小数位数
	 * @return 十进制浮点数
	 */
	public double BinToFloat(int a, int b) {

		// Inverse of Float_To_Hex: bits 0x3FC00000 with b 1 yield 1.5. An input of 0 returns 0 at
		// once.
		if(a == 0){
			return 0;
		}else {


			int e, sign;
			int f = 0;
			float sum = 0;
			int c;
			if((a & 0x80000000) == 0){
				sign = 0;
			}else{
				sign = 1;
			}
			// Unbiased exponent: bits 23 to 30 minus 127.
			e = (a & 0x7fffffff);
			e = (e >> 23)& 0xFF;
			e = e -127;
			// For exponents 0 to 23, the integer part is the mantissa with its hidden bit, shifted
			// right, and c keeps the bits shifted out. The fraction is rebuilt from those bits by
			// halving sum for each one. For 1.5, f is 1 and the single remaining bit gives 0.5.
			if(e>=0){
				f = (a & 0x7FFFFF);
				if(e <= 23){
					f= f | 0x800000;
					f= f >> (23-e);
					c= (a & 0x7FFFFF) & ((~0)^(~0 << (23-e)));
					for(int k=0;k<=23-e;k++){
						if((c>>k & 1) == 1){
							for(int n =0;n<(23-e)-k;n++){
								if(((c>>k) & (1<<n))!=0){
									sum = (sum+1)/2;
								}
								else{
									sum = sum/2;
								}
							}
							break;
						}

					}

				}else{
					// Exponents above 23 give an integer with no fraction.
					f = f | 0x800000;
					f =f<<(e-23);
				}
			}else{
				// For negative exponents, all 24 mantissa bits are fraction bits. The loop runs 23
				// - e times, halving sum each time and adding one first for each set bit below 24.
				// For 0.5 (e is -1) only bit 23 is set, so sum ends at 0.5.
				f = a & 0x7FFFFF;
				f = f | 0x800000;
				for(int i=0;i<23-e;i++){
					if(i < 24 && ( f & (1<<i))!=0){
						sum = (sum+1)/2;
					}
					else{
						sum = sum/2;
					}
				}
				// 阶码为负时没有整数部分
				f = 0;
			}

			sum = sum+f;
			// Rounded half-up to b places; the sign is applied after rounding.
			double result = formatDecimal(sum, b, RoundingMode.HALF_UP);
			return sign == 1? -result: result;        //符号位为1，说明是负值
		}
	}


	/**
	 * 四舍五入保留几位小数
	 *
	 * @param dnum
	 *            描述：要处理的数值
	 * @param dight
	 *            描述：保留的小数位数
	 * @param round
	 *            描述：舍入方式
	 * @return double类型结果
	 */
	public static double formatDecimal(double dnum, int dight, RoundingMode round) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 is stored just below 2.675
		// and rounds to 2.67 at two places.
		BigDecimal big = new BigDecimal(dnum);
		big = big.setScale(dight, round);
		dnum = big.doubleValue();
		return dnum;
	}



	/**
	 * 控件地址更新
	 *
	 * @param array dat文件内容
	 * @param zdyk_dizi 当前更新的控件列表
	 * @param b 当前控件数据在文件中的起始位置
	 * @param c dat文件中示例中的序号
	 */
	public void updizi(byte[] array,SparseArray<ZDYK> zdyk_dizi,int b,int c) {
		// Entry layout: bytes 0 and 1 become COM and PLC, byte 2 the name letter, bytes 3 to 6 the
		// address number and byte 7 the type. Key c gets list number c + 1, which Write_zi turns
		// back into c.
		int min = initNumber(b,b+1,array);
		int len = initNumber(b+1,b+2,array);
		char type =   backchar(initNumber(b+2,b+3,array));
		int hex = initNumber(b+3,b+7,array);
		int max = initNumber(b+7,b+8,array);

		zdyk(zdyk_dizi,min,len,""+type,hex,"",max,c,c+1);
	}



	/**
	 * 检查文件路径是否已存在，不存在则创建
	 */
	private boolean isFile(String name) {
		// Returns true only if /AAA/<name> already existed. Otherwise it tries to create the
		// folder and returns false, even when that succeeds.
		String Petition = Environment.getExternalStorageDirectory()+"/AAA/"+name;

		Log.e("检查地址",Petition);

		File file =new File(Petition);

		if (!file.exists()) {
			Log.e("检查地址","不存在！");
			if (file.mkdirs()) {
				Log.e("检查地址","创建成功！");
			}
			return false;
		}
		return true;
	}

	/**
	 * 提取字节区间内的可见ASCII字符
	 */
	private String UpdateDizi(byte[] str,int i,int j) {
		// Keeps bytes 33 to 127 and stops at the array end. Spaces, control bytes and, since Java
		// bytes are signed, bytes above 127 are all skipped, so 'Y','K',0x00,'H' gives "YKH".
		String strstr = "";
		for (; i < j && i < str.length; i++) {
			if (32 < str[i] && str[i] < 128) {
				strstr += String.valueOf((char)Integer.parseInt(String.valueOf(str[i])));
			}
		}
		return strstr;
	}

	/**
	 * 解包
	 */
	private void Unpack(byte[] str) {
		// Ignores null or empty input and 0x06 packets shorter than 3 bytes, so the handshake
		// branches can always read bytes 1 and 2.
		if (str == null || str.length == 0 || (str[0] == 0x06 && str.length < 3)) {
			return;
		}
		// Before start_read, 0x06 packets are the handshake: 0x41 grants the channel, 0x45 reports
		// the login, and 0x40 01 and 0x40 02 carry the project information.
		if (str[0] == 0x06 && !start_read) {

			if (str[1] == 0x40) {
				if(str[2] == 0x01){
					// The first info packet must hold at least 99 bytes: CRC text in bytes 3 to
					// 10, MAC text in 11 to 40, the version in 41 to 48, the year in 49 and 50,
					// then month, day, hour and minute, and the first URL part in 55 to 98.
					if(bao1 && str.length >= 99){
						bao1 = false;

						_CRC32 = UpdateDizi(str,3,11);
						// An empty CRC becomes "1", so the preference key is never just CRC.
						if("".equals(_CRC32)){
							_CRC32 = "1";
						}
						CRC32 = spf.getString("CRC"+_CRC32,"");
						_MAC = UpdateDizi(str,11,41);
						YKversion = Integer.valueOf(initNumber1(str,41,43),16)+"."+Integer.valueOf(initNumber1(str,43,45),16)+"."+Integer.valueOf(initNumber1(str,45,47),16)+"."+Integer.valueOf(initNumber1(str,47,49),16);
						Log.e("版本号",""+YKversion);
						// Minutes below 10 get a leading zero, so 5 becomes "05".
						int numM = str[54];
						String num = ""+numM;
						if(numM < 10){
							num = "0"+numM;
						}
						UPtime =  Integer.valueOf(initNumber1(str,49,51),16)+"-"+str[51]+"-"+str[52]+" "+str[53]+":"+num;
						upURL =  UpdateDizi(str,55,99);

						Log.e("下发URL","::"+upURL);

						// Requests the second info packet.
						sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300203"), gizDevice[listsize]);
					}
				}else if(str[2] == 0x02){
					if(bao2){
						bao2 = false;
						upURL = upURL + UpdateDizi(str,3,87);
						Log.e("下载地址",upURL);

						outif = false;
						mHandler.removeCallbacks(Dialogout);
						closeDialog(mDialog);

						// isFile runs first, so the folder is created even when the CRC check then
						// fails. With the project present the UI is built; otherwise a URL starts
						// the download prompt, and with no URL the screen closes.
						if(isFile(_MAC) && _CRC32.equals(CRC32)){
							mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
						}else if(!"".equals(upURL)){
							closeDialog(mDialog);
							showDialogUpdate(upURL);
						}else{
							ZDYKExit("检查到模块尚未下载工程，请下载后使用！");
						}

						// Writes 1 to the channel flag, starts the heartbeat once, and sets the
						// matching M field: data_M0 for channel 1 and data_M1 otherwise.
						sendCommand(FLAG[sendthis], 1, gizDevice[listsize]);

						if(XT_this){
							XT_this = false;
							mHandler.post(xingtiao);
						}

						if(sendthis == 1){data_M0 = true;}else{data_M1 = true;}xiaxian = true;start_read = true;

					}
				}else {ZDYKExit("检查到模块尚未下载工程，请下载后使用！");}
			}
			//MD5校验包
			else if (str[1] == 0x41) {
				// Read only while no channel is granted, and only when the 6 token bytes and the
				// channel byte are present.
				if (sendthis == 0 && str.length >= 9) {
					String MD5Str = initNumber1(str,2,8);

					if(MD5.equals(MD5Str)){
						// Channel number from byte 8.
						int channel = initNumber(8,9,str);
						// The channel must index both DATA and FLAG; otherwise the packet is
						// ignored.
						if (channel < 0 || channel >= DATA.length || channel >= FLAG.length) {
							return;
						}
						sendthis = channel;

						// Outside polling, a password saved under _DID is sent at once; with none
						// saved, the timeout is cancelled and the password dialog opens. In
						// polling mode the login is skipped and the UI is built directly.
						if (!lunxun) {level_open = true;if("".equals(spf.getString(_DID,""))){Message message = new Message();message.what = 1;handlerStop.sendMessage(message);Duodialog(0);}
						else{ sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+spf.getString(_DID,"")+"03"), gizDevice[listsize]);}
						}else{
							mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
							sendCommand(FLAG[sendthis], 1, gizDevice[listsize]);
							if(sendthis == 1){data_M0 = true;}else{data_M1 = true;}xiaxian = true;}

						Log.e("下发通道","L:::"+sendthis);
					}else{
						// A token mismatch repeats the handshake frame.
						sendCommand("D2", HexStrUtils.hexStringToBytes("0231"+MD5+"0003"), gizDevice[listsize]);
					}
				}
			}
			//密码验证包
			else if (str[1] == 0x45) {level_open = false;
				// Login failed: the timeout stops, the password dialog reopens with its error text
				// and the saved password is dropped.
				if (str[2] == 0x00) {
					handlerStop.sendEmptyMessage(1);
					Duodialog(1);spf.edit().putString(_DID,"").commit();
				}else if(str[2] == 0x01 && str.length > 3) {
					outif = false;mHandler.post(Dialogout);
					level = initNumber(3,4,str);
					if("".equals(spf.getString(_DID,""))){spf.edit().putString(_DID, pwd).commit();}if(level == 2){up_level = true;level = 1;}
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300103"), gizDevice[listsize]);
				}
			}
		} else if(str[0] == 0x06 && start_read) {
			// After start_read, a 0x45 reply answers a password change sent from the no-argument
			// Duodialog.
			if(str[1] == 0x45){
				level_open = false;
				if(str[2] == 0x00){Toast.makeText(this, "修改密码失败，请检查网络连接以及输入！", Toast.LENGTH_SHORT).show();}
				else if(str[2] == 0x01){Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();}
			}
		} else if(start_read) {
			// Status packets hold the current page's values, and the page's entries start after
			// those of earlier pages. With page = {11, 3, 5} and thisContent 2, entries 14 to 18
			// are used.
			int Lenght = page[thisContent];int weizhi = 0;for(int i = 0;i < thisContent;i++){weizhi += page[i];}
				UP_return(weizhi,Lenght, str);
		}
	}


    /**
     * Login dialog. fig 1 shows the wrong-password text and any other value shows the hint. It
     * first sends 0000 on the channel key. Six digits are required, and each digit gets a leading
     * 0, so "123456" is sent as 0235 00 010203040506 03. The button and each listed keyboard
     * action send the same frame. It always returns true.
     */
    public boolean Duodialog(int fig)
    {
        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0000"),gizDevice[listsize]);

        View dialogview = View.inflate(this, R.layout.dialog, null);
        EditText et_name =(EditText) dialogview.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(et_name);
        // The builder's view is replaced by the full layout before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.dialog_soft_input).setView(et_name).create();

        dialog.setView(dialogview);
        dialog.setCanceledOnTouchOutside(false);//点击空白位置不能取消对话框
        dialog.show();//显示
        TextView et_pwd = (TextView) dialogview.findViewById(R.id.et_pwd);
        TextView tv1 = (TextView) dialogview.findViewById(R.id.textView);
        tv1.setText("请输入密码");
        Button btn_login = (Button) dialogview.findViewById(R.id.btn_login);
        Button btn_cancel =(Button)dialogview.findViewById(R.id.btn_cancel);
        et_name.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        if(fig == 1)
        {
            et_pwd.setText("输入密码错误");
        }
        else
        {
            et_pwd.setText("游客初始密码：111111\n");
        }

        btn_login.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String user = et_name.getText().toString();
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
                    char [] temp = user.toCharArray();
                    String reverse = "";
                    int i =0;
                    // The loop stops at 12 characters, two per digit, so exactly the six digits
                    // are used.
                    while (reverse.length() < 12){
                        reverse += "0" + temp[i];
                        i++;
                    }
                    pwd = reverse;
                    // For the D3 and D4 commands the stored data is cleared before the password
                    // frame is sent, here and in the keyboard actions below.
                    if(sendthis == 1)
                    {
                        GosControlModuleBaseActivity.data_D3=null;
                    }
                    if(sendthis == 2)
                    {
                        GosControlModuleBaseActivity.data_D4=null;
                    }
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                    // Blocks the calling thread for 50 ms after sending. level_open is then set, as
                    // in the keyboard actions below.
                    SystemClock.sleep(50);
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ZDYKExit("取消输入密码，退出设备连接！");
                dialog.dismiss();
            }
        });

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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
                            SystemClock.sleep(50);
                            level_open = true;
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
                            if (sendthis == 1) {
                                GosControlModuleBaseActivity.data_D3 = null;
                            } else if (sendthis == 2) {
                                GosControlModuleBaseActivity.data_D4 = null;
                            }
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+reverse+"03"),gizDevice[listsize]);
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
     * Password-change dialog. A radio button selects the type byte, 01 or 02, placed after 0235,
     * and the six digits are encoded as in the login dialog, so "654321" with the first button
     * gives 0235 01 060504030201 03. With no selection nothing is sent and the dialog stays open.
     * Cancel only dismisses.
     */
    public boolean Duodialog() {
        final AlertDialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_soft_input);
        View view = View.inflate(this, R.layout.dialog1, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        builder.setView(etName);
        dialog = builder.create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        final LinearLayout lin = (LinearLayout) view.findViewById(R.id.line);
        Button button = (Button) view.findViewById(R.id.btn_login);
        final Button button1 = (Button) view.findViewById(R.id.btn_cancel);
        final RadioButton btn1 = (RadioButton) view.findViewById(R.id.nan);
        final RadioButton btn2 = (RadioButton) view.findViewById(R.id.nv);
        etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // Shows lin while the keyboard covers part of the window, that is, while the visible frame
        // ends above the root view's bottom.
        etName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = dialog.getWindow().getDecorView().getRootView().getHeight();
                //计算被遮挡的高度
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
                String s = etName.getText().toString();
                if (s.length() > 6) {
                    etPwd.setText("超出最大长度6位数字");
                } else if (s.length() < 6) {
                    etPwd.setText("请输入6位有效数字");
                } else {
                    int j = 0;
                    char[] ss = s.toCharArray();
                    String str = "";
                    while (str.length() < 12) {
                        str = str + "0" + ss[j++];
                    }
                    if (btn1.isChecked()) {
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                    } else if (btn2.isChecked()) {
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                    } else {
                        etPwd.setText("请选择需要修改的类型！");
                        return;
                    }
                    level_open = true;
                    dialog.dismiss();
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int j;
                String s = etName.getText().toString();
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE://点击完成事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NEXT://点击下一个按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH://点击搜索按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEND:  //点击发送按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_UNSPECIFIED://未指定动作时触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_NONE://无动作时触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
                            }
                            level_open = true;
                            dialog.dismiss();
                        }
                        break;
                    case EditorInfo.IME_ACTION_GO://点击前往按钮事件触发
                        if (s.length() > 6) {
                            etPwd.setText("超出最大长度6位数字");
                        } else if (s.length() < 6) {
                            etPwd.setText("请输入6位有效数字");
                        } else {
                            j = 0;
                            char[] ss = s.toCharArray();
                            String str = "";
                            while (str.length() < 12) {
                                str = str + "0" + ss[j++];
                            }
                            if (btn1.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "01" + str + "03"), gizDevice[listsize]);
                            } else if (btn2.isChecked()) {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02" + "35" + "02" + str + "03"), gizDevice[listsize]);
                            } else {
                                etPwd.setText("请选择需要修改的类型！");
                                return true;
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
     * 解析字节数组 转2进制数组
     */
    public String[] getWei(byte[] info) {
        // Splits the first ceil(wei/8) bytes of a status packet into one "0" or "1" string per
        // bit, most significant bit first. With wei 10 and bytes A5 80, entries 0 to 9 read
        // 1,0,1,0,0,1,0,1,1,0. The result has 100 slots, and entries from wei onward stay null
        // until getZI fills them. Any exception closes the screen.
        String[] ss = new String[100];
        String s = "";
        String result = "";
        try {
            int a = wei[thisContent] % 8 == 0 ? wei[thisContent] / 8 : wei[thisContent] / 8 + 1;
            for (int i = 0; i < a; i++) {
                if (info[i] == 0) {
                    result = "00000000";
                } else {
                    result = Integer.toBinaryString(info[i] & 0xFF);
                    Log.e("解析后的数据1", result);
                    // Pads to 8 digits, so 5 gives 00000101.
                    if (result.length() < 8) {
                        for (int j = result.length(); j < 8; j++) {
                            result = "0" + result;
                        }
                    }
                }
                s += result;
            }
            char[] chars = s.toCharArray();
            for (int i = 0; i < wei[thisContent]; i++) {
                ss[i] = "" + chars[i];
            }
        } catch (Exception e) {
            ZDYKExit("错误101");
        }
        return ss;
    }

    /**
     * Writes vb unsigned big-endian values from _byte into da, starting at va: 2 bytes each when
     * va_db is 1 and 4 bytes otherwise. Four-byte values of 0x80000000 and above turn negative
     * through the int cast. An index past da or _byte closes the screen, keeping the entries
     * already written.
     */
    public String[] getZI(String[] da, int va, int vb, int va_db, byte[] _byte) {
        try {
            if (va_db == 1) {//每项占2个字节
                for (int i = 0; i < vb; i++) {
                    da[va] = "" + initNumber(i * 2, i * 2 + 2, _byte);
                    va = va + 1;
                }
            } else {//每项占4个字节
                for (int i = 0; i < vb; i++) {
                    da[va] = "" + initNumber(i * 4, i * 4 + 4, _byte);
                    va = va + 1;
                }
            }
        } catch (Exception e) {
            ZDYKExit("\u9519\u8bef103");
        }
        return da;
    }

    /**
     * 显示返回内容
     *
     * @param start 内容显示起始位置
     * @param end   内容显示数量
     * @param data  待显示内容
     */
    private void UP_return(int start, int end, byte[] data) {

        // The packet holds the bit bytes, then zi16 two-byte values, then zi32 four-byte values,
        // and da gets them in that order. With wei 10, zi16 2 and zi32 1, bytes 0 and 1 are bits,
        // bytes 2 to 5 the two words and bytes 6 to 9 the long, filling da[0] to da[12]. The local
        // arrays hold 50 entries, so a page may have at most 50.
        String[] zdyk_zi = new String[50];
        int[] zdyk_number = new int[50];
        int[] zdyk_list = new int[50];
        int[] zdyk_com = new int[50];
        int[] zdyk_plc = new int[50];
        int[] zdyk_type = new int[50];

        int j = 0;
        String[] da = getWei(data);
        int va = 0;
        try {
            va = wei[thisContent] % 8 == 0 ? wei[thisContent] / 8 : wei[thisContent] / 8 + 1; //按位数计算所占字节数（向上取整）
        } catch (Exception e) {
            ZDYKExit("\u9519\u8bef100");
        }

        da = getZI(da, wei[thisContent], zi16[thisContent], 1, Arrays.copyOfRange(data, va, data.length));
        da = getZI(da, wei[thisContent] + zi16[thisContent], zi32[thisContent], 2, Arrays.copyOfRange(data, va + 2 * zi16[thisContent], data.length));

        // Copies the current page's address entries start to start + end - 1 from zdyk_dizi; each
        // of them must exist.
        for (int i = start; i < start + end; i++) {  //将页面需要显示的控件字符串拷贝到指定对象中
            zdyk_zi[j] = zdyk_dizi.get(i).getName();
            zdyk_number[j] = zdyk_dizi.get(i).getNumber();
            zdyk_list[j] = zdyk_dizi.get(i).getList_number();
            zdyk_com[j] = zdyk_dizi.get(i).getCOM();
            zdyk_plc[j] = zdyk_dizi.get(i).getPLC();
            zdyk_type[j] = zdyk_dizi.get(i).getType();
            j++;
        }

        //根据number到各个自定义控件集合中找到需要显示的数据，执行相应操作
        for (int j1 = 0; j1 < end; j1++) {
            // Value j1 belongs to entry j1. Each SA_ entry on the page whose name letter and
            // address number match the entry is rewritten with that value and with the entry's
            // COM, PLC, type and list number. Entries that match nothing keep their content.
            for (int i = 0; i < list_number.size(); i++) {
                int la = list_number.get(i);
                //计数
                if (SA_js.get(la).getNumber() == zdyk_number[j1] && SA_js.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_js, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
                //状态输入框
                if (SA_xr.get(la).getNumber() == zdyk_number[j1] && SA_xr.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_xr, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }

            //模式选择
            for (int i = 0; i < list_zdyk.size(); i++) {
                int la = list_zdyk.get(i);
                if (SA_zdyk.get(la).getNumber() == zdyk_number[j1] && SA_zdyk.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_zdyk, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }
            //按钮控制
            for (int i = 0; i < list_ck.size(); i++) {
                int la = list_ck.get(i);
                if (SA_ck.get(la).getNumber() == zdyk_number[j1] && SA_ck.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_ck, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }

            //文本显示
            for (int i = 0; i < list_xk.size(); i++) {
                int la = list_xk.get(i);
                if (SA_xk.get(la).getNumber() == zdyk_number[j1] && SA_xk.get(la).getName().equals(zdyk_zi[j1]))
                    zdyk(SA_xk, zdyk_com[j1], zdyk_plc[j1], zdyk_zi[j1] + "", zdyk_number[j1], da[j1], zdyk_type[j1], la, zdyk_list[j1]);
            }
        }
    }

    // 将长度和写入值拼接成一帧写指令数据
    private String Write_zi(int va_length, int va_zi) {

        // List numbers from updizi are one above the entry index, so the index itself is sent:
        // list number 5 is written as 0004.
        String da1 = Integer.toHexString(va_length - 1);
        while (da1.length() < 4) da1 = "0" + da1;

        // A negative value gives the eight hex digits of its two's complement, so no padding is
        // added: -1 becomes ffffffff.
        String da2 = Integer.toHexString(va_zi);
        while (da2.length() < 8) da2 = "0" + da2;

        // sendContent is written as one byte in two hex digits. For example, with sendContent 1,
        // length 3 and value 255 the frame is 0232010002000000ff03.
        String zi = "02" + "32" + String.format("%02x", sendContent) + da1 + da2 + "03";
        Log.e("\u4e0b\u53d1\u5185\u5bb9", "::" + zi);
        return zi;
    }

    // 将校验和对65535取模后转为4位十六进制字符串
    private String sumCheck(int value) {
        // The modulus is 65535: 70000 gives 4465, written 1171, and 65535 gives 0000.
        String chesum = Integer.toHexString(value % 65535);
        while (chesum.length() < 4) chesum = "0" + chesum;
        Log.e("TAG\u6821\u9a8c", chesum);
        return chesum;
    }

    /**
     * Reads 7 bytes from type_control at start: a control byte, a length byte, the name letter and
     * a 4-byte address. It stores a placeholder at key sum with content "0", so New has a value
     * before the first status packet. It returns the fields joined, so 1, 2, 'D', 100 give
     * "12D100".
     */
    private String Address(int start, int sum, SparseArray<ZDYK> a) {
        int Control = initNumber(start, start + 1);//控制或长度
        int length = initNumber(start + 1, start + 2);//功能码
        char name = backchar(initNumber(start + 2, start + 3)); //控件类型
        int Address = initNumber(start + 3, start + 7); //控件地址
        Log.e("Address: NAME", name + "::::" + Control + ":::" + length + ":::" + Address);
        zdyk(a, name + "", Address, 0, "0", sum);
        return "" + Control + length + name + Address;
    }

    /**
     * Draws global indices start to pic_size - 1, numbering them from 0 as New's page-local
     * number. For each one, the image bytes are cut and decoded, and New builds or updates the
     * view; an exception in New closes the screen. Calendar fields for the date views use GMT+8.
     */
    private void Picture(int start, int pic_size) {

        number = 0;
        liu_this = 0;
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        for (int i = start; i < pic_size; i++) {
            jiequ(type_pian[i], type_da[i]);
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
            // iscontent copies isqiehuan, so page-switch listeners are set only when views are
            // created.
            iscontent = false;
            if (isqiehuan) {
                iscontent = true;
            }
            try {
                New(i, number);
            } catch (Exception e) {
                Log.e("BUGPicture: ", e.toString());
                ZDYKExit("\u89e3\u6790\u51fa\u73b0\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5f00\u53d1\u4eba\u5458\uff01");
            }
            number++;
        }
        // Later calls only update existing views until a page switch sets this again.
        isqiehuan = false;
        // The prompt built here appears once, after the first draw following a level 2 login; its
        // confirm button opens the password-change dialog.
        if (up_level) {//表示用户为管理员，且检测到了初始密码
            up_level = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u63d0\u793a").setIcon(R.drawable.icon).setMessage("\u68c0\u6d4b\u5230\u5f53\u524d\u7ba1\u7406\u5458\u5bc6\u7801\u4e3a\u521d\u59cb\u5bc6\u7801\uff0c\u5efa\u8bae\u4fee\u6539\uff01").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Duodialog();
                }
            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Depth-first search for a child view tagged "1000". It returns true at the first match below
     * v, and false for a view that is not a ViewGroup.
     */
    private Boolean getChildA(View v) {
        Boolean isa = false;
        if (v instanceof ViewGroup) {                // 递归遍历控件中所有View实例对象
            ViewGroup view = (ViewGroup) v;
            for (int i = 0; i < view.getChildCount(); i++) {
                final View child = view.getChildAt(i);
                if (child.getTag() != null && String.valueOf(child.getTag()).equals("1000")) {
                    Log.i("\u5df2\u5b58\u5728", String.valueOf(child.getTag()));
                    isa = true;
                }

                if (!isa) {
                    isa = getChildA(child);
                }
            }
        }
        return isa;
    }


    /**
     * Builds or updates the view of global index num, whose page-local number is number. bitmap
     * holds the decoded image, and update or Poly replace it with the strip for the current state
     * before it is shown. While isqiehuan is true views are created; otherwise the views stored in
     * list_img and list_tv are updated.
     */
    public void New(int num, final int number) {
        switch (type_type[num]) {
            // Background: sets Height and Width from the screen size over the design size and
            // fills the screen; it is drawn only when views are created.
            case 0:
                if (isqiehuan) {
                    update(num, 0);
                    WindowManager wm = (WindowManager) this
                            .getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    // 屏幕宽度（像素）
                    int width = dm.widthPixels;
                    // 屏幕高度（像素）
                    int height = dm.heightPixels;
                    Height = height / (float) type_h[num];
                    Width = width / (float) type_w[num];
                    if (isqiehuan)
                        Imageview(num, width, height);
                    else {
                        list_img.get(num).setImageBitmap(bitmap);
                        list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                break;
            case 1:
                // Content "0" passes 2 to update, any other content passes 0.
                if (SA_zdyk.get(number).getNeirong().equals("0"))
                    update(num, 2);
                else
                    update(num, 0);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // ImgView applies only the display-control rule here.
                ImgView(list_img.get(num), num, number);
                break;

            case 2: {
                update(num, 0);
                // Text size and a six-digit color: color 0xFF00 becomes "00ff00".
                int size = getSize(type2_size[number]);
                String color = Integer.toHexString(type2_color[number]);
                while (color.length() < 6) {
                    color = "0" + color;
                }
                if (isqiehuan)
                    Textview(num, size, color);
                int name = type2_number[number];
                if (type2_type[number] == 6) {//二进制
                    // Type 6 content goes through BinToFloat; any content that is not an integer
                    // makes parseInt throw.
                    String t = "" + BinToFloat(Integer.parseInt(SA_zdyk.get(number).getNeirong()), type2_xiaoshu[number]);
                    list_tv.get(num).setText(t);
                } else if (type2_type[number] == 1 || type2_type[number] == 3)
                {
                    // Other types show the integer content divided by 10 to the power of the
                    // decimal places, so content 1234 with 2 places shows 12.34.
                    int s = 1;
                    for (int y = 0; y < type2_xiaoshu[number]; y++) {
                        s = s * 10;
                    }
                    if (s != 1)
                        list_tv.get(num).setText("" + div(Integer.parseInt(SA_zdyk.get(number).getNeirong()), s, type2_xiaoshu[number]));
                    else
                        list_tv.get(num).setText(SA_zdyk.get(number).getNeirong());
                } else {
                    int s = 1;
                    for (int y = 0; y < type2_xiaoshu[number]; y++) {
                        s = s * 10;
                    }
                    if (s != 1)
                        list_tv.get(num).setText("" + div(Integer.parseInt(SA_zdyk.get(number).getNeirong()), s, type2_xiaoshu[number]));
                    else
                        list_tv.get(num).setText(SA_zdyk.get(number).getNeirong());
                }
                ImgView(list_tv.get(num), num, number);
                break;
            }
            case 3: {//活动
                update(num, 0);
                // Page switch: the target page file is read and parsed before the old page's views
                // are disabled and the new page is drawn.
                final int ls_name = activity_type[number];
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                final ImageView img = list_img.get(num);
                if (!list_img.get(num).isEnabled())
                    list_img.get(num).setEnabled(true);
                ImgBtn(list_img.get(num), num, number);
                if (iscontent) {
                    switch (ls_name) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // pageFor gets the mode, the target, the current page and the
                                    // page count. The new page is sent as one hex byte after 0234,
                                    // and isqiehuan makes Picture create the new page's views.
                                    thisContent = pageFor(ls_name, activity_number[number], thisContent, maxContent);
                                    sendContent = thisContent + 1;
                                    list_number.clear();
                                    list_zdyk.clear();
                                    list_xk.clear();
                                    list_ck.clear();
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0234" + String.format("%02x", sendContent) + "03"), gizDevice[listsize]);
                                    isqiehuan = true;
                                    Log.e("当前页面", "是:" + thisContent);
                                    try {
                                        // Pages 0 to 9 are named 000n and pages 10 to 99 00nn, as
                                        // in 0012_page.xdat.
                                        if (thisContent < 10)
                                            doRead("000" + thisContent + "_page.xdat", 0);
                                        else
                                            doRead("00" + thisContent + "_page.xdat", 0);
                                        parsing();

                                        if (thisContent == 0) {
                                            stopimg();
                                            Picture(0, mContent[thisContent]);
                                        } else {
                                            stopimg();
                                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                                        }
                                    } catch (IOException e) {
                                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                                        e.printStackTrace();
                                    }
                                }


                            });
                            break;
                        default:
                            break;
                    }//switch关闭
                }
                break;
            }
            case 4:
                final String sa1 = SA_js.get(number).getNeirong();
                // Both frames are cropped from bitmap before update runs below; b[1] is shown
                // while pressed when sa1 is "0", b[0] when released.
                final Bitmap[] b = new Bitmap[2];
                Bitmap b1 = cropBitmap(bitmap, 2, 4);
                Bitmap b2 = cropBitmap(bitmap, 0, 4);
                b[0] = b1;
                b[1] = b2;

                if (sa1.equals("0"))
                    update(num, 2);
                else
                    update(num, 0);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // The write index comes from the write address's list number.
                final int ls_name = SA_xr.get(number).getList_number();
                // A B or W write address numbered 4000 turns the button into the polling toggle.
                update = false;
                if (SA_xr.get(number).getName().equals("B") || SA_xr.get(number).getName().equals("W"))
                    if (SA_xr.get(number).getNumber() == 4000)
                        update = true;
                if (!list_img.get(num).isEnabled())
                    list_img.get(num).setEnabled(true);
                ImgBtn(list_img.get(num), num, number);
                // Users below level 1 get only a notice.
                if (level != 1) {
                    list_img.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if (level == 1) {
                    // Mode 0 writes 1 and mode 1 writes 0 on each click. Mode 2 writes 1 on press
                    // and 0 on release and swaps the frame. Mode 3 writes the opposite of the
                    // watched state: content "0" writes 1 and anything else writes 0.
                    switch (type4_type[number]) {
                        case 0:
                            if (update)
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {//轮询
                                    @Override
                                    public void onClick(View view) {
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
                            else
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sa1.equals("0"))
                                            type4_i = 0;
                                        else
                                            type4_i = 1;
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 1)), gizDevice[listsize]);
                                    }
                                });
                            break;
                        case 1:
                            if (update)
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {//轮询
                                    @Override
                                    public void onClick(View view) {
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
                            else
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sa1.equals("0"))
                                            type4_i = 0;
                                        else
                                            type4_i = 1;
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 0)), gizDevice[listsize]);
                                    }
                                });
                            break;
                        case 2:
                            list_img.get(num).setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            if (sa1.equals("0"))
                                                type4_i = 1;
                                            else
                                                type4_i = 0;
                                            list_img.get(num).setImageBitmap(b[type4_i]);
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 1)), gizDevice[listsize]);
                                            Log.e("onTouch: ", "点下");
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            if (sa1.equals("0"))
                                                type4_i = 0;
                                            else
                                                type4_i = 1;
                                            list_img.get(num).setImageBitmap(b[type4_i]);
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 0)), gizDevice[listsize]);
                                            Log.e("onTouch: ", "弹起");
                                            break;
                                    }
                                    return true;
                                }
                            });
                            break;
                        case 3:
                            if (update)
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {//轮询
                                    @Override
                                    public void onClick(View view) {
                                        Log.e("触发", "1111");
                                        // This toggle also stops the flow animation and the clock
                                        // before starting or stopping polling.
                                        liu_number = 0;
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
                            else
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sa1.equals("0"))
                                            type4_i = 1;
                                        else
                                            type4_i = 0;
                                        if (type4_i == 1)
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 1)), gizDevice[listsize]);
                                        else
                                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(ls_name, 0)), gizDevice[listsize]);
                                    }
                                });
                            break;
                    }
                }
                break;
            case 5: {
                // Numeric display and input; the text view is recorded in stop_tv when it is
                // created.
                update(num, 0);
                int size1 = getSize(type5_size[number]);
                String color1 = Integer.toHexString(type5_color[number]);
                while (color1.length() < 6) {
                    color1 = "0" + color1;
                }
                if (isqiehuan) {
                    Textview(num, size1, color1);
                    stop_tv[stop] = num;
                    stop++;
                }

                if (!list_tv.get(num).isEnabled())
                    list_tv.get(num).setEnabled(true);
                final int type_lenght = type5_lenght[number];
                final int type1 = type5_jinzhi[number];

                update = false;
                if (SA_xr.get(number).getName().equals("B") || SA_xr.get(number).getName().equals("W"))
                    update = true;
                // nei holds the write address's letter code, its number and the page-local number;
                // dialog reads the type5 arrays at nei[2].
                final int[] nei = new int[]{SA_xr.get(number).getName().charAt(0), SA_xr.get(number).getNumber(), number, 0};
                final int num1 = SA_xr.get(number).getList_number();
                if (level == 1) {
                    list_tv.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog(type1, type_lenght, num, num1, nei);
                        }
                    });
                } else {
                    list_tv.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                final String neirong = SA_js.get(number).getNeirong();
                // Type 6 content is float bits shown through BinToFloat; other types are scaled by
                // the decimal places, as in type 2.
                if (type5_type[number] == 6) {//二进制
                    String t = "" + BinToFloat(Integer.parseInt(neirong), type5_xiaoshu[number]);
                    list_tv.get(num).setText(t);
                } else if (type5_type[number] == 1 || type5_type[number] == 3 || type5_type[number] == 0 || type5_type[number] == 2 || type5_type[number] == 4)
                {
                    int s = 1;
                    for (int y = 0; y < type5_xiaoshu[number]; y++) {
                        s = s * 10;
                    }
                    if (s != 1)
                        list_tv.get(num).setText("" + div(Integer.parseInt(neirong), s, type5_xiaoshu[number]));
                    else
                        list_tv.get(num).setText(neirong);
                } else {
                    int s = 1;
                    for (int y = 0; y < type5_xiaoshu[number]; y++) {
                        s = s * 10;
                    }
                    if (s != 1)
                        list_tv.get(num).setText("" + div(Integer.parseInt(neirong), s, type5_xiaoshu[number]));
                    else
                        list_tv.get(num).setText(neirong);
                }
                ImgBtn(list_tv.get(num), num, number);
                break;
            }
            case 6:
                update(num, 0);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (!list_img.get(num).isEnabled())
                    list_img.get(num).setEnabled(true);
                // Function key. Mode 0 writes type6_int, modes 1 and 2 open the entry dialog with
                // si 0, and modes 3 and 4 step the current content by type6_int within max or min.
                final int type2 = type6_type[number];
                final int type6_number = type6_int[number];
                final int type_lenght1 = type6_lenght[number];
                final int[] nei = new int[]{SA_zdyk.get(number).getName().charAt(0), SA_zdyk.get(number).getNumber(), number, 0};
                final int bianhao = SA_zdyk.get(number).getList_number();
                if (level == 1) {
                    switch (type6_gongneng[number]) {
                        case 0:
                            list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, type6_number)), gizDevice[listsize]);
                                }
                            });
                            break;
                        case 1:
                            list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog(type2, type_lenght1, 0, bianhao, nei);
                                }
                            });
                            break;
                        case 2:
                            list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog(type2, type_lenght1, 0, bianhao, nei);
                                }
                            });
                            break;
                        case 3:
                            list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String su = SA_zdyk.get(number).getNeirong();
                                    int number_ = Integer.parseInt(su);
                                    number_ = number_ + type6_number;
                                    // A sum above type6_max is sent as type6_max; with step 5,
                                    // max 100 and content 98, 100 is written.
                                    if (number_ > type6_max[number]) {
                                        number_ = type6_max[number];
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, number_)), gizDevice[listsize]);
                                }
                            });
                            break;
                        case 4:
                            list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int number_ = Integer.parseInt(SA_zdyk.get(number).getNeirong());
                                    number_ = number_ - type6_number;
                                    // A result below type6_min is sent as type6_min; with step 5,
                                    // min 10 and content 12, 10 is written.
                                    if (number_ < type6_min[number]) {
                                        number_ = type6_min[number];
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, number_)), gizDevice[listsize]);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } else {
                    list_img.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                ImgBtn(list_img.get(num), num, number);
                break;

            // Clock: each clock view created restarts the one-second update loop.
            case 7://时间
                update(num, 0);
                int type7_sizes = getSize(type7_size[number]);
                String type7_color = Integer.toHexString(this.type7_color[number]);
                while (type7_color.length() < 6) {
                    type7_color = "0" + type7_color;
                }
                if (isqiehuan) {
                    tv_time = Textview(num, type7_sizes, type7_color);
                    mHandler.post(mmRunnable);
                }
                break;
            case 8:
                update(num, 0);
                // Date as year/month/day without padding; the month is the 0-based Calendar.MONTH
                // plus one.
                String year = String.valueOf(cal.get(Calendar.YEAR));
                String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String day = String.valueOf(cal.get(Calendar.DATE));
                int type8_sizes2 = getSize(type8_size[number]);
                String type8_color2 = Integer.toHexString(this.type8_color[number]);
                Log.e("颜色111111", ":::" + type8_size[number]);
                while (type8_color2.length() < 6) {
                    type8_color2 = "0" + type8_color2;
                }
                if (isqiehuan)
                    tv_day = Textview(num, type8_sizes2, type8_color2);
                list_tv.get(num).setText(year + "/" + month + "/" + day);
                break;
            case 9:
                // Weekday: DAY_OF_WEEK minus one gives 0 for Sunday to 6 for Saturday, which picks
                // one of 7 strips and the label.
                update(num, (cal.get(Calendar.DAY_OF_WEEK) - 1));
                if (isqiehuan)
                    tv_zhou = Textview(num, 30, "000000");
                int xuanze = (cal.get(Calendar.DAY_OF_WEEK) - 1);
                switch (xuanze) {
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
                    default:
                        break;
                }
                break;
            case 10:
                // Multi-state image: content at or above the state count shows the last strip, so
                // 4 states and content 7 give strip 3.
                String neirong = SA_zdyk.get(number).getNeirong();
                if (Integer.valueOf(neirong) >= type10_number[number]) {
                    Poly(type10_number[number] - 1, type10_number[number]);
                } else
                    Poly(Integer.valueOf(neirong), type10_number[number]);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(num), num, number);
                break;
            case 13:
                // Uses the same strip rule on the watch content. A level 1 click opens the decimal
                // entry dialog, limited to 4 characters, which writes to the list number in
                // NEI[4].
                final String neirong1 = SA_js.get(number).getNeirong();
                if (Integer.valueOf(neirong1) >= type13_number[number]) {
                    Poly(type13_number[number] - 1, type13_number[number]);
                } else
                    Poly(Integer.valueOf(neirong1), type13_number[number]);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (!list_img.get(num).isEnabled())
                    list_img.get(num).setEnabled(true);
                final int NEI[] = new int[]{SA_xr.get(number).getName().charAt(0), SA_xr.get(number).getNumber(), number, 1, SA_xr.get(number).getList_number()};
                if (level == 1) {
                    list_img.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Duodialog(0, 4, NEI[2], NEI);
                        }
                    });
                } else {
                    list_img.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                ImgBtn(list_img.get(num), num, number);
                break;
            case 16:
                if (isqiehuan) {
                    update(num, 0);
                    Imageview(num).setScaleType(ImageView.ScaleType.FIT_END);
                    // The crops below cut the whole image again, not the strip update left.
                    bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
                }

                String neirong1_ = SA_zdyk.get(number).getNeirong();
                // Bar: the content is clamped to min and max, then the fill strip is cut in
                // proportion to content over max. With max 100, content 25 and width 200, a width
                // of 50 is kept.
                if (Integer.valueOf(neirong1_) > type16_max[number])
                    neirong1_ = "" + type16_max[number];
                if (Integer.valueOf(neirong1_) < type16_min[number])
                    neirong1_ = "" + type16_min[number];
                // Directions other than 0 and 1 fill horizontally, drawn from the bottom right for
                // 3 and from the top left otherwise. Directions 0 and 1 fill vertically, from the
                // bottom for 0 and from the top for 1.
                if (type16_fangxiang[number] != 0 && type16_fangxiang[number] != 1) {
                    // The background frame is cropped before update(num, 1) replaces bitmap with
                    // the fill frame.
                    Bitmap bb2 = cropBitmap(bitmap, 0, 4);
                    update(num, 1);
                    Bitmap bb1 = NcropBitmap(bitmap, (int) ((Float.valueOf(neirong1_) / type16_max[number]) * type_w[num]), type_h[num]);
                    if (type16_fangxiang[number] == 3)
                        bitmap = toConformBitmap(bb2, bb1, 3);
                    else
                        bitmap = toConformBitmap(bb2, bb1, 0);

                } else {
                    Bitmap bb2 = cropBitmap(bitmap, 0, 4);
                    update(num, 1);
                    Bitmap bb1 = NcropBitmap(bitmap, type_w[num], (int) ((Float.valueOf(neirong1_) / type16_max[number]) * type_h[num]));
                    if (type16_fangxiang[number] == 0)
                        bitmap = toConformBitmap(bb2, bb1, 2);
                    else
                        bitmap = toConformBitmap(bb2, bb1, 0);
                }
                list_img.get(num).setImageBitmap(bitmap);
                list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 15:
                // Flow block: the uncut bitmap is stored for Liu_start, and only strip 0 is cut
                // for the first frame.
                String neirong2 = SA_zdyk.get(number).getNeirong();
                String name = SA_zdyk.get(number).getName();
                int number2 = SA_zdyk.get(number).getNumber();
                liu_this++;
                LIU(Liu, name + number2, num, bitmap, neirong2, liu_this);
                update(num, 0);
                if (isqiehuan)
                    Imageview(num);
                if (liudongkuai) {
                    mHandler.post(Liu_start);
                    liudongkuai = false;
                }
                ImgView(list_img.get(num), num, number);
                break;
            case 18:
                if (isqiehuan)
                    Imageview(num);
                break;
            case 29://GIF
                // The GIF is written once per page number and index under Compile and loaded with
                // Glide. With display control on, it is shown only while the SA_xk content equals
                // xiankong_type.
                String Address = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/GIF_" + (sendContent) + "_" + num + ".gif";
                if (isqiehuan)
                    Imageview(num);
                File file = new File(Address);
                if (!file.exists()) {
                    Log.e("检查地址", "不存在！");
                    try {
                        writeGIF(_bitmap, Address);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (xiankong[num] == 0)
                    Glide.with(GosDeviceControlActivity.this).load(file).into(list_img.get(num));
                else {
                    if (SA_xk.get(number).getNeirong().equals("" + xiankong_type[num])) {
                        list_img.get(num).setVisibility(View.VISIBLE);
                        Glide.with(GosDeviceControlActivity.this).load(file).into(list_img.get(num));
                    } else
                        list_img.get(num).setVisibility(View.INVISIBLE);
                }
                ImgBtn(list_img.get(num), num, number);
                break;
        }
    }

    /**
     * Disables the views recorded for the page being left, so their listeners stop acting, then
     * empties both records.
     */
    private void stopimg() {
        for (int i = 0; i < stopNumber; i++)
            list_img.get(stop_img[i]).setEnabled(false);
        for (int i = 0; i < stop; i++)
            list_tv.get(stop_tv[i]).setEnabled(false);
        stopNumber = 0;
        stop = 0;
        Arrays.fill(stop_img, 0);
        Arrays.fill(stop_tv, 0);
    }

    /**
     * Disables every view in list_img.
     */
    private void stopOnClick() {
        for (int i = 0; i < list_img.size(); i++)
            list_img.get(i).setEnabled(false);
    }
    //合成图片
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground,int where) {
        // Draws foreground over background on a new ARGB_8888 bitmap of the background's size.
        // where 0 places it at the top left, 1 top right, 2 bottom left and 3 bottom right; other
        // values place it at the foreground's own width and height. A null background returns
        // null.
        if( background == null ) {
            return null;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        //draw bg into 往位图中开始画入src原始图片
        cv.drawBitmap(background, 0, 0, null);
        //draw fg into //在src的基础上 往图片中画入图片
        if (where == 0) {//上面
            cv.drawBitmap(foreground, 0, 0, null);

        } else if (where == 1) {//右上角
            cv.drawBitmap(foreground, bgWidth - fgWidth, 0, null);

        } else if (where == 2) {//底部

            cv.drawBitmap(foreground, 0, bgHeight - fgHeight, null);

        } else if (where == 3) {//右下角
            cv.drawBitmap(foreground, bgWidth - fgWidth, bgHeight - fgHeight, null);
        } else {
            cv.drawBitmap(foreground, fgWidth, fgHeight, null);
        }
        //save all clip 保存
        cv.save(Canvas.ALL_SAVE_FLAG);//保存全部图层
        cv.restore();
        return newbmp;
    }

    /**
     * Converts through Double.toString, so 1234.0 and 100.0 divide exactly and scale 2 gives
     * 12.34; 5 / 3 gives 1.67 by half-up rounding. A negative scale throws
     * IllegalArgumentException.
     */
    public static double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        //表示表示需要精确到小数点以后几位。
        //表示用户指定的舍入模式（四舍五入）
    }
    /**
     * num must be below 1024. A missing SparseArray key gives null, and non-numeric content makes
     * parseInt throw NumberFormatException.
     */
    public void ImgBtn(View imageView,int num,int number){
            // Display control sets the visibility, then output control sets the enabled state, so
            // a view can be visible but disabled.
            if (xiankong[num] == 1) {//显示
                if (xiankong_type[num] != Integer.parseInt(SA_xk.get(number).getNeirong()))//数据不一致
                    imageView.setVisibility(View.GONE);//隐藏控件
                else {
                    imageView.setVisibility(View.VISIBLE);//恢复控件
                }
            }
            if (chukong[num] == 1) {//输出控制
                if (chukong_type[num] != Integer.parseInt(SA_ck.get(number).getNeirong()))
                    imageView.setEnabled(false);
                else {
                    imageView.setEnabled(true);
                }
            }
    }
    /**
     * Applies only the display-control rule, for views without output control.
     */
    public void ImgView(View imageView,int num,int number){
        if (xiankong[num] == 1) {//显示
            if (xiankong_type[num] != Integer.parseInt(SA_xk.get(number).getNeirong()))//数据不一致
                imageView.setVisibility(View.GONE);//隐藏控件
            else {
                imageView.setVisibility(View.VISIBLE);//恢复控件
            }
        }
    }
    /**
     * Copies the bytes to path in 1024-byte chunks; both streams close in finally.
     */
    public void writeGIF(byte[] bytes,String path) throws IOException{
        OutputStream out = new FileOutputStream(path);
        InputStream is = new ByteArrayInputStream(bytes);
        byte[] buff = new byte[1024];
        int len = 0;
        try {
            while((len=is.read(buff))!=-1){
                out.write(buff, 0, len);
            }
        } finally {
            is.close();
            out.close();
        }

    }

    /**
     * Builds and shows an entry dialog for one data point, then wires its confirm, cancel and
     * keyboard-action handlers. Only need[2] is read; it indexes the type5_* arrays, so it must
     * lie in 0..99. si == 0 sends the entry scaled by its decimal places. Any other si first
     * writes the entry into list_tv at that index and converts it by type5_type before sending.
     * bianhao is passed through to Write_zi for every send. This method always returns true, so
     * the result says nothing about the entry or the send.
     */
    public boolean dialog(int type, int length, final int si, final int bianhao, final int need[]) {
        //xml文件获得对象
        final View view = View.inflate(this, R.layout.dialog, null);
        //控件定义获得对象
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_soft_input)
                .setView(etName)
                .create();
        dialog.setView(view);
        dialog.show();
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        Button button = (Button) view.findViewById(R.id.btn_login);
        Button button1 = (Button) view.findViewById(R.id.btn_cancel);
        // Type 1 allows hex keys and type 2 octal keys; 0 and other values keep the default keys.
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
        // Shows lin while the keyboard covers part of the window.
        etName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = dialog.getWindow().getDecorView().getRootView().getHeight();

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
                // Default bounds are the signed 16-bit span, 32767 and -32768. Both are
                // inclusive because the test below is imax < ance. Types 6, 1 and 3 widen the
                // bounds to +/-2147483647. The loop then divides both bounds by ten once per
                // decimal place. For example, a 16-bit value with two places allows -327.68 to
                // 327.67, so 300.5 passes and 400 is rejected.
                double imax = 32767;
                double imin = -32767 - 1;
                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    imax = Integer.MAX_VALUE;
                    imin = -Integer.MAX_VALUE;
                }
                // Hex and octal keys (type 1 and 2) are read in their base. Empty or unfinished
                // text sends nothing and leaves the dialog open.
                float ance;
                try {
                    if (type == 1 || type == 2) {
                        num = Long.parseLong(num, type == 1 ? 16 : 8) + "";
                    }
                    ance = Float.parseFloat(num);
                } catch (NumberFormatException e) {
                    return;
                }
                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                    imax = imax / 10;
                    imin = imin / 10;
                }
                if (imax < ance || ance < imin) {
                    etPwd.setText("输入的数超出范围");
                } else {
                    // The optional range check compares the typed value before scaling, so with
                    // min 0, max 100 and two places, 50.5 passes.
                    if (type5_check[need[2]] == 1) {
                        int max = type5_max[need[2]];
                        int min = type5_min[need[2]];
                        if (ance > max || ance < min) {
                            etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                        } else {
                            // With si == 0 the entry is sent with the point moved right by the
                            // decimal places, with no float conversion. Also, no list_tv entry
                            // is touched.
                            if (si == 0) {
                                dialog.dismiss();
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(xiaoshu).intValue())), gizDevice[listsize]);
                            } else {
                                list_tv.get(si).setText(num);
                                //按类型转换数值;发送给设备
                                switch (type5_type[need[2]]) {
                                    case 0:
                                    case 2:
                                        // The point moves right by the decimal places, as on the
                                        // keyboard path: with two places "12.3" becomes 1230.
                                        num = new BigDecimal(num).movePointRight(xiaoshu).intValue() + "";
                                        break;
                                    case 3:
                                    case 1:
                                        num = new BigDecimal(num).movePointRight(xiaoshu).intValue() + "";
                                        break;
                                    // Float types send the IEEE bits, so "1.5" becomes 1069547520;
                                    // "0" stays 0, whose bits are also 0.
                                    case 6:
                                        if (!num.equals("0")) {
                                            num = Float_To_Hex(Float.valueOf(num)) + "";
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Types outside the switch keep the typed text, which must then be
                                // an integer for Integer.valueOf.
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, Integer.valueOf(num))), gizDevice[listsize]);
                                dialog.dismiss();
                            }
                        }
                    } else {
                        if (si == 0) {
                            dialog.dismiss();
                            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                        } else {
                            list_tv.get(si).setText(num);
                            //按类型转换数值;发送给设备
                            switch (type5_type[need[2]]) {
                                case 0:
                                case 2:
                                    num = new BigDecimal(num).movePointRight(xiaoshu).intValue() + "";
                                    break;
                                case 3:
                                case 1:
                                    num = new BigDecimal(num).movePointRight(xiaoshu).intValue() + "";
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
                // As on the button path, the bounds are scaled by the decimal places below.
                double imax = 32767;
                double imin = -32767 - 1;
                if (type5_type[need[2]] == 6 || type5_type[need[2]] == 1 || type5_type[need[2]] == 3) {
                    imax = Integer.MAX_VALUE;
                    imin = -Integer.MAX_VALUE;
                }
                // Parsed before the action switch as on the button path; empty or unfinished
                // text sends nothing.
                float ance;
                try {
                    if (type == 1 || type == 2) {
                        num = Long.parseLong(num, type == 1 ? 16 : 8) + "";
                    }
                    ance = Float.parseFloat(num);
                } catch (NumberFormatException e) {
                    return true;
                }
                for (int i = 0; i < type5_xiaoshu[need[2]]; i++) {
                    imax = imax / 10;
                    imin = imin / 10;
                }
                // Each action repeats the button's checks and sends; only the messages and logging
                // differ.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + length);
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + length);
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + length);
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + length);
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                        Log.e("数据长度", "数据内容" + num + ":::长度：" + num.length() + "::x限制长度：：" + length);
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                    } else {
                                        list_tv.get(si).setText(num);
                                        //按类型转换数值;发送给设备
                                        switch (type5_type[need[2]]) {
                                            case 0:
                                            case 2:
                                            case 3:
                                            case 1:
                                                num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bianhao, new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue())), gizDevice[listsize]);
                                } else {
                                    list_tv.get(si).setText(num);
                                    //按类型转换数值;发送给设备
                                    switch (type5_type[need[2]]) {
                                        case 0:
                                        case 2:
                                        case 3:
                                        case 1:
                                            num = new BigDecimal(num).movePointRight(type5_xiaoshu[need[2]]).intValue() + "";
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
                    default:
                        break;
                }
                return true;
            }
        });
        return true;
    }


    /**
     * Entry dialog for a type 13 image. inputType 0, 1 or 2 limits keys to decimal, hex or octal
     * and sets the base for parsing. length caps the character count, and need[4] is the list
     * number passed to Write_zi. Both si branches send the same frame. It always returns true.
     */
    public boolean Duodialog (final int inputType , final int length, final int si, final int [] need){

        View myview = View.inflate(GosDeviceControlActivity.this, R.layout.dialog, null);
        final EditText etName = (EditText) myview.findViewById(R.id.et_name);
        // 让手机弹出键盘
        setFocusEditTextAndShowSoftInput(etName);

        final AlertDialog builder = new AlertDialog.Builder(GosDeviceControlActivity.this, R.style.dialog_soft_input).setView(etName).create();
        builder.setView(myview);//给dialog添加布局
        builder.show();
        final TextView etPwd = (TextView) myview.findViewById(R.id.et_pwd);
        Button Ok_btn = (Button) myview.findViewById(R.id.btn_login);
        Button No_btn = (Button) myview.findViewById(R.id.btn_cancel);


        if(inputType == 0){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }else if(inputType == 1){
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        }else if(inputType == 2){
            etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }

        final LinearLayout lin = (LinearLayout) myview.findViewById(R.id.line);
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
                if (data.length() == 0) {
                    return;// nothing typed: nothing is sent
                }
                // Hex and octal keys (inputType 1 and 2) are read in their base. Text that is no
                // number sends nothing and leaves the dialog open.
                int number;
                try {
                    number = Integer.parseInt(data, inputType == 1 ? 16 : inputType == 2 ? 8 : 10);
                } catch (NumberFormatException e) {
                    return;
                }
                // The limit counts characters, not value: with length 3, "999" passes.
                if (data.length()>length) {
                    etPwd.setText("超出最大长度");
                } else{
                    if(si == 0){
                        builder.dismiss();
                        sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                    }else {
                        sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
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
                if (data.length() == 0) {
                    return true;// nothing typed: nothing is sent
                }
                // Read in the base of the keys as on the OK button; no number sends nothing.
                int number;
                try {
                    number = Integer.parseInt(data, inputType == 1 ? 16 : inputType == 2 ? 8 : 10);
                } catch (NumberFormatException e) {
                    return true;
                }

                // Cases 0 to 6 are the IME_ACTION values UNSPECIFIED, NONE, GO, SEARCH, SEND, NEXT
                // and DONE, and each sends as the OK button does.
                switch(actionId){

                    case 0:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();

                            }else {
                                sendCommand(DATA[sendthis],HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 1:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[ sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 2:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }

                        }
                        break;
                    case 3:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 4:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 5:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;
                    case 6:
                        if(data.length()>length)
                        {
                            etPwd.setText("超出最大长度");
                        }else{
                            if(si == 0){
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(need[4], number)), gizDevice[listsize]);
                                builder.dismiss();
                            }
                        }
                        break;

                }
                return true;
            }
        });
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
        // Focus is requested now; the keyboard is shown on the next layout pass, once the view is
        // attached.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        /**
         * 最后通过监听视图树的改变，一旦EditText视图显示，那么马上弹出输入法
         */
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once only, so the user can close the keyboard.
                editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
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
        // Creates the text view for global index num at its scaled position and size, with bitmap
        // as background and centred text in the given color and sp size, and stores it in list_tv.
        tv_number = new TextView(this);
        tv_number.setId(num);
        list_tv.set(num, tv_number);
        list.set(num, "1");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(Width * type_w [num]), (int) (Height * type_h[num]));

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin=(int) ( type_x[num] * Width);
        params.topMargin = (int) ( type_y[num] * Height);
        tv_number.setBackground(new BitmapDrawable(bitmap));
        // int_biao is a hex color without the leading #.
        tv_number.setTextColor(Color.parseColor("#"+int_biao));
        tv_number.setGravity(Gravity.CENTER);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, type_zeng);
        layout.addView(tv_number, params);
        return tv_number;
    }




    /**
     * 开关
     * @param num
     */

    private ImageView Imageview( int num){
        // Creates the image view for index num at its scaled position, stores it in list_img and
        // records it in stop_img, which holds 50 entries.
        img_btn = new ImageView(this);
        img_btn.setId(num);
        list_img.set(num, img_btn);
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
        // Full-screen image at the origin, sized yi by er pixels. Unlike the one-argument form, it
        // is stored in neither list_img nor stop_img.
        img_btn = new ImageView(this);
        img_btn.setId(num);
        list.set(num, "1");
        Log.e("手机尺寸", "高:" +er+ "；宽:"+  yi );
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
        // Same layout as the full-screen image, for a VideoView kept in video.
        video = new VideoView(this);
        video.setId(num);
        list.set(num, "1");
        Log.e("手机尺寸", "高:" +er+ "；宽:"+ yi);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(yi,er);
        params.gravity = Gravity.LEFT |Gravity.TOP;
        params.leftMargin = 0;
        params.topMargin = 0;
        video.setId(num);

        layout.addView(video,params);

        return video;
    }







    /**
     * Replaces bitmap with strip num of xiangcha equal strips.
     */
    private void Poly(int num , int xiangcha ){
        bitmap = cropBitmap(bitmap, num, xiangcha);//截图



    }

    /**
     * Strip num of three, used for flow-block frames.
     */
    private Bitmap update(int num, Bitmap bitmap){

        return  cropBitmap(bitmap, num,3);
    }



    /**
     * The strip count depends on the record type: 4 for types 1, 4 and 16, 2 for types 3 and 6, 7
     * for types 9, 10 and 17, and 3 for type 15; other types keep bitmap. With a 400-pixel image,
     * type 1 and kaiguan 2 give rows 200 to 299.
     */
    private void update(int num,int kaiguan){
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



    /**
     * Strip height is rounded down, so a 402-pixel image in 4 strips gives 100-pixel strips, and
     * position 3 covers rows 300 to 399. A position at or past number lies outside the image and
     * createBitmap throws.
     */
    private Bitmap cropBitmap(Bitmap bit, int position,int number) {
        int width  = bit.getWidth();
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

    /**
     * 按首线对齐裁剪Bitmap
     *
     * @param bitmap 原图
     * @param width  截取宽度
     * @param height 截取高度
     * @return 新的bitmap
     */
    private Bitmap NcropBitmap(Bitmap bitmap, int width, int height) {
        // Only the height is raised to at least 1, so a computed height of 0 still yields a
        // 1-pixel strip from the top left.
        if (height <= 0) {
            height = 1;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, null, false);
    }

    /**
     * Requires END + SIZE within type_read and SIZE of at least 8. It copies SIZE - 8 bytes from
     * END + 8, leaving the last 8 bytes of the SIZE-byte buffer as zero; END 100 and SIZE 508 copy
     * bytes 108 to 607. On bad bounds _bitmap is empty and the screen closes.
     */
    public void jiequ(int END, int SIZE) {
        //截取图片字节
        _bitmap = null;
        if (type_read == null || END < 0 || SIZE < 8 || END > type_read.length - SIZE) {
            _bitmap = new byte[0];
            ZDYKExit("读取图片失败");
            return;
        }
        _bitmap = new byte[SIZE];
        try {
            System.arraycopy(type_read, END + 8, _bitmap, 0, SIZE - 8);
        } catch (Exception e) {
            ZDYKExit("读取图片失败");
        }
    }

    /**
     * 读取type_control中start——end段内容，按十六进制拼接后转换成整数。
     */
    private int initNumber(int start, int end) {
        // Big-endian: bytes 01 2C give "012c", which is 300. Four bytes of 0x80000000 or more turn
        // negative in the int cast. An empty range or an index past type_control makes the parse
        // fail; the screen then closes and 0 is returned.
        String number = "";
        long address = 0;
        try {
            for (int i = start; i < end; i++) {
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
        // Shifts bytes in most significant first, so 01 2C give 300. An empty range gives 0; an
        // index past b closes the screen and returns the bytes read so far.
        long address = 0;
        for (int i = start; i < end; i++) {
            try {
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
        // Two lowercase hex digits per byte, so 0A FF gives "0aff". An index past b closes the
        // screen and returns the digits so far.
        String number = "";
        for (int i = start; i < end; i++) {
            try {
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
        // Reads /AAA/<_DID>/Compile/<name>: mode 1 fills type_control and any other mode fills
        // type_read. The buffer is sized by available() and filled by one read. Without mounted
        // storage nothing is read and no error is reported. A failure posts showErrorr and is not
        // thrown, so the caller continues with the old content.
        try {
            //判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                //获取SD卡路径
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/" + name);

                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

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
        // Same path. Returns the bytes, or null when storage is not mounted or reading fails; a
        // failure also posts showErrorr.
        try {
            //判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                //获取SD卡路径
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/" + name);
                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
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
        // Channel 1 maps to data_D0 and channel 2 to data_D1; any other channel gives null, which
        // Unpack ignores.
        byte[] a = null;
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

    /**
     * Channel 1 maps to data_D3 and channel 2 to data_D4; these are read while level_open is set.
     */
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
        // Channel 1 maps to data_M0 and channel 2 to data_M1; any other channel gives false.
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
    private void showSignal(int signal) {
        // Levels 0 to 7 map to five images, pairing levels from 2 upward; other values leave btn's
        // background unchanged. btn must already be set, as setDevice does.
        Log.e("showSignal: ", "::" + signal);
        switch (signal) {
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

    /**
     * Hashes the current time in milliseconds plus "+ZDYK" and writes the digest as uppercase hex.
     * Each of the first six characters becomes its two-digit character code, so "3F9A0C" gives
     * "334639413043". Each call gives a new token; it returns null if MD5 is unavailable.
     */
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
                buffer.append(str[(b >> 4) & 0xf]);
                buffer.append(str[b & 0xf]);
            }
            // 取前6个字符，将每个字符的编码转成十六进制拼接
            String color = "";
            char[] ret1 = buffer.toString().substring(0, 6).toCharArray();
            for (int i = 0; i < ret1.length; i++) {
                color += Integer.toHexString((int) ret1[i]);
            }
            Log.e("生成MAC", "::" + color);
            return color;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The window flags come before setContentView. The handshake itself starts with the first
     * UPDATE_UI, so here only the loading dialog is shown, the 15 s login timeout posted and the
     * link-warning loop started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        mHandler.post(Dialogout);
        Log.e("返回内容", MD5);
        mHandler.post(isContent);
    }

    /**
     * 初始化控件画面，无参数
     */
    private void initView() throws IOException {
        // Allocates fresh arrays and reads ControlParam.xdat into type_control and the current
        // page file into type_read. It then computes mContent, adds placeholders to list, list_img
        // and list_tv, and parses and draws the page. A page count above 100 closes the screen.
        isFileOK = true;
        layout = (FrameLayout) findViewById(R.id.layout);
        type_read = null;
        _bitmap = null;
        type_control = null;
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
        //读取总配置文件
        doRead("ControlParam.xdat", 1);
        doRead(String.format("%04d_page.xdat", thisContent), 0);
        // 读取总页面数值
        maxContent = 0;
        maxContent += initNumber(0, 1);
        if (maxContent > mContent.length) {
            ZDYKExit("数据1错误，请联系开发人员！");
            return;
        }
        int i = 0, i_Number = 0;
        // Page a's count is at byte 1 + a*25600.
        for (int a = 0; a < maxContent; a++) {
            i = a * 25600;
            if (a == 0) {
                mContent[a] = 1 + initNumber(1 + i, 2 + i);
            } else {
                mContent[a] = mContent[a - 1] + initNumber(1 + i, 2 + i) + 1;
            }
            i_Number = i_Number + mContent[a];
        }
        //空占位，确定行数
        for (int a = 0; a < i_Number; a++) {
            // The placeholder count adds up the cumulative ends, so ends 5 and 8 make 13
            // placeholders, at least as many as the 8 global indices New uses. Each call appends
            // more.
            list.add("0");
            list_img.add(null);
            list_tv.add(null);
        }
        Log.e("总页面数", "是：" + maxContent);
        parsing();// 解析配置文件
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
        // tv shows the PLC link warning from isContent.
        tv = (TextView) findViewById(R.id.tv_EX);
    }

    /**
     * 初始化设备，无参数
     */
    private void initDevice() {
        // Puts the device from the intent extra "GizWifiDevice" into slot 0 with the first
        // listener. _DID is taken as characters 44 to 65 of the device's toString text, so it
        // depends on that text's layout.
        Intent intent = getIntent();
        gizDevice[listsize] = intent.getParcelableExtra("GizWifiDevice");
        gizDevice[listsize].setListener(gizWifiDeviceListener1);
        list_d0.add("D0");
        _DID = gizDevice[listsize].toString().substring(44, 66);
        Log.i("Apptest",gizDevice[listsize].getDid());
    }

    /**
     * Alias if one is set, otherwise the product name.
     */
    private String getDeviceName() {
        String deviceName;
        if (TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
            deviceName = gizDevice[listsize].getProductName();
        } else {
            deviceName = gizDevice[listsize].getAlias();
        }
        return deviceName;
    }

    /**
     * Stops the link-warning loop while paused; onResume posts it again.
     */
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
        // Unless Txiaxian is set, FLAG[sendthis] is written as 0 before unsubscribing. The 100 ms
        // sleep blocks the main thread between that write and setSubscribe(false).
        if (!Txiaxian) {
            sendCommand(FLAG[sendthis], 0, gizDevice[listsize]);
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
        // Hides the keyboard and returns false, so the default action handling continues.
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
        // Places the caret after the text and drops focus.
        et.setText(mess.toString());
        et.setSelection(mess.toString().length());
        et.clearFocus();
    }

    // 获取设备状态
    private void getStatusOfDevice() {
        // When the device is controllable, this asks for its status. Otherwise it shows progress
        // and waits 10 s on LAN or 20 s remotely before mRunnable checks again.
        if (isDeviceCanBeControlled()) {
            gizDevice[listsize].getDeviceStatus();
        } else {
            // 设备不可控，可能离线或断开连接
            progressDialog.show();
            if (gizDevice[listsize].isLAN())
                mHandler.postDelayed(mRunnable, 10000);
            else
                // 设备未连接，等待设备连接成功的操作结果
                mHandler.postDelayed(mRunnable, 20000);
        }
    }

    // 设备下发命令
    private void sendCommand(String key, Object value, GizWifiDevice device) {
        // Null values are skipped. Each call writes a one-entry map of key to value with serial
        // number 5.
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
        // Checks only the current slot's device.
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
        // Shows info briefly and finishes the activity; code after the call in the same method
        // still runs.
        Toast.makeText(GosDeviceControlActivity.this, info, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Plain message dialog with one confirm button.
     */
    private void showHardwareInfo(String info) {
        new android.app.AlertDialog.Builder(GosDeviceControlActivity.this).setTitle("设备信息").setMessage(info).setPositiveButton(R.string.besure, null).show();
    }

    /**
     * Alias and remark editor in a full-width dialog, prefilled from the device; dismissing it
     * hides the keyboard.
     */
    private void setDeviceInfo() {
        Dialog mDialog = new android.app.AlertDialog.Builder(GosDeviceControlActivity.this,
                R.style.edit_dialog_style).setView(new EditText(this)).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.alert_gos_set_device_info);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        final EditText etAlias = (EditText) window.findViewById(R.id.etAlias);
        final EditText etRemark = (EditText) window.findViewById(R.id.etRemark);
        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
        if (!TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
            setEditText(etAlias, gizDevice[listsize].getAlias());
        }
        if (!TextUtils.isEmpty(gizDevice[listsize].getRemark())) {
            setEditText(etRemark, gizDevice[listsize].getRemark());
        }
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of alias or remark is required. setCustomInfo takes remark first,
                // then alias. didSetCustomInfo closes the progress dialog and, on success, finishes
                // the activity.
                if (TextUtils.isEmpty(etRemark.getText()
                        .toString())
                        && TextUtils.isEmpty(etAlias
                        .getText().toString())) {
                    myToast("请输入设备别名或备注！");
                } else {
                    gizDevice[listsize].setCustomInfo(etRemark
                            .getText().toString(), etAlias
                            .getText().toString());
                    mDialog.dismiss();
                    String text = (String) getText(R.string.loadingtext);
                    progressDialog.setMessage(text);
                    progressDialog.show();
                }

            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                hideKeyBoard();
            }
        });
    }


    /**
     * Logs press, release and cancel, and consumes every event.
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

                default:
                    break;
            }
            return true;
        }
    }

    // A downward swipe of more than 50 px opens the device settings panel
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A downward drag of more than 50 px between press and release opens the settings panel;
        // horizontal movement is ignored.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
           x1 = event.getX();
           y1 = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if(y2 - y1 > 50) {
                setDevice();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Settings panel at the top of the screen. btn is set before showSignal, which draws on it.
     * The info, device-settings and password-change buttons act only for level 1; logout clears
     * the saved password and closes the screen.
     */
    private void setDevice() {
            Dialog mDialog = new android.app.AlertDialog.Builder(GosDeviceControlActivity.this,
                    R.style.edit_dialog_style).setView(new EditText(this)).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.activity_gos_shebeiset);

            WindowManager.LayoutParams params = window.getAttributes();
                 params.width = WindowManager.LayoutParams.MATCH_PARENT;
                 window.setAttributes(params);
                 window.setGravity(Gravity.TOP);
            LinearLayout layout = (LinearLayout)window.findViewById(R.id.layout);
            layout.getBackground().setAlpha(200);
            Button btn_shebeiset = (Button)window.findViewById(R.id.btn_shebeiset);
            Button btn_wifi = (Button)window.findViewById(R.id.btn_wifi);
            Button btn_shebei = (Button)window.findViewById(R.id.btn_shebei);
            btn = (Button)window.findViewById(R.id.btn_wifi);
            Button btn_fan = (Button)window.findViewById(R.id.btn_fan);
            showSignal(data_T0);
            if (level == 1) {
                btn_wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // On LAN, hardware info is requested and then shown by
                                // didGetHardwareInfo; otherwise only the version and build time
                                // are shown.
                                if(gizDevice[listsize].isLAN()){
                                    gizDevice[listsize].getHardwareInfo();
                                } else {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append("软件版本:" + YKversion + "\r\n");
                                    buffer.append("工程生成时间:" + UPtime + "\r\n");
                                    showHardwareInfo(buffer.toString());
                                }
                        }
                });
                btn_shebeiset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDeviceInfo();
                    }
                });
                btn_shebei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Duodialog();
                    }
                });
            }
            btn_fan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spf.edit().putString(_DID, "").commit();
                    Toast.makeText(GosDeviceControlActivity.this,"注销用户信息，退出登录！",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }


    @Override
    protected void didGetHardwareInfo(GizWifiErrorCode result,
                                      GizWifiDevice device,
                                      ConcurrentHashMap<String, String> hardwareInfo) {
        // Shows the hardware, firmware, address and project fields on success, and the error name
        // otherwise.
        super.didGetHardwareInfo(result, device, hardwareInfo);
        StringBuffer buffer = new StringBuffer();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            myToast("获取设备硬件信息失败：" + result.name());
        } else {
            buffer.append("硬件版本号:" + hardwareInfo.get("mcuHardVersion") + "\r\n");
            buffer.append("固件版本号:" + hardwareInfo.get("mcuSoftVersion") + "\r\n");
            buffer.append("设备 IP:" + gizDevice[listsize].getIPAddress() + "\r\n");
            buffer.append("设备 MAC:" + gizDevice[listsize].getMacAddress() + "\r\n");
            buffer.append("软件版本号:" + YKversion + "\r\n");
            buffer.append("工程生成时间:" + UPtime + "\r\n");
            showHardwareInfo(buffer.toString());
        }
    }


    @Override
    protected void didSetCustomInfo(GizWifiErrorCode result,
                                    GizWifiDevice device) {
        super.didSetCustomInfo(result, device);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            myToast("设置成功");
            progressDialog.cancel();
            GosDeviceControlActivity.this.finish();
        } else {
            myToast("设置失败：" + result.name());
            progressDialog.cancel();
        }
    }

    @Override
    protected void didUpdateNetStatus(GizWifiDevice device,
                                      GizWifiDeviceNetStatus netStatus) {
        // A controlled status cancels the pending check and the progress dialog; any other status
        // closes the screen through DISCONNECT.
        super.didUpdateNetStatus(device, netStatus);
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            progressDialog.cancel();
        }else {
            mHandler.sendEmptyMessage(handler_key.DISCONNECT.ordinal());
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int sn) {
        // Only data from the current slot's device, with a success result and a data entry, is
        // passed on. getDataFromReceiveDataMap takes the map, and UPDATE_UI then reads the data_D
        // fields.
        super.didReceiveData(result, device, dataMap, sn);
        Log.e("devtrace111",device.toString());
        Log.e("devtrace111","接收到数据"+dataMap.get("data"));

            if (gizDevice[listsize].equals(device)) {
                Log.e("检查触发的是第几个设备","::"+device_i);
                Log.e("检查触发内容","::"+dataMap.toString());
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS&&dataMap.get("data")!=null){
                    getDataFromReceiveDataMap(dataMap);
                    mHandler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                }
            }
    }


    private Dialog createLoadingDialog(Context context, String msg) {

        // Builds the non-cancellable loading dialog, full width and centred, shows it at once and
        // returns it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void closeDialog(Dialog mDialogUtils) {
        // Dismisses only a non-null dialog that is showing.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }

    @Override
    protected void didSetSubscribe(GizWifiErrorCode result,
                                   GizWifiDevice device, boolean isSubscribed) {
        // Cancels the progress dialog. After a successful subscription to a controlled device, TO
        // is posted if flag a is still set.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        Message msg = new Message();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            msg.what = TO;
            if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled && a) {
                mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                a = false;
            }
            Log.e("返回", "订阅成功" + "+" + device);
            Log.e("返回", "订阅成功" + "+" + gizDevice[listsize]);
        } else {
            Log.e("返回", "订阅失败");
            device.isBind();
        }
    }

    @Override
    protected void didDiscovered(GizWifiErrorCode result,
                                 List<GizWifiDevice> deviceList) {
        // Replaces deviceslist with the discovered devices, then updates _device.
        deviceslist.clear();
        for (GizWifiDevice device : deviceList) {
            deviceslist.add(device);
        }
        Log.e("返回设备列表内容", deviceList.toString());
        start_lun();
    }

    public void start_lun() {
        // Adds online and controlled devices to _device, checking for duplicates with useLoop from
        // the second call on. It also posts TO when the current device is controlled and flag a is
        // set.
        for (int i = 0; i < deviceslist.size(); i++) {
            GizWifiDevice device = deviceslist.get(i);
            if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline
                    || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                if (second) {
                    if (!useLoop(_device, device))
                        _device.add(device);
                }
                if (!second) {
                    _device.add(device);
                }
            }
        }
        if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled && a) {
            mHandler.sendEmptyMessage(handler_key.TO.ordinal());
        }
        second = true;
        Log.e("当前连接设备数", "" + _device.size());
        if (_device.size() > old_device) {
            old_device = _device.size();
        }
    }

    /**
     * Membership test by equals.
     */
    public static Boolean useLoop(List<GizWifiDevice> arr, GizWifiDevice targetValue) {
        Log.e("实例1", ":" + targetValue);
        for (GizWifiDevice s : arr) {
            Log.e("实例", ":" + s);
            if (s.equals(targetValue))
                return true;
        }
        return false;
    }

    /**
     * Values of 8 or less are ignored; 12 sets a 24 s interval.
     */
    public void send_lun_time(int device_i) {
        if (device_i > 8) {
            lun_time = device_i;
        }
    }

    /**
     * Numeric code to char, so 68 gives 'D'.
     */
    public static char backchar( int device_i) {
        return (char) (device_i);
    }

    /**
     * Sizes 0 to 5 map to 36 to 86 sp in steps of 10; other values are used as given, so 20 stays
     * 20.
     */
    private int getSize(int i) {
        if (i == 0) {
            i = 36;
        } else if (i == 1) {
            i = 46;
        } else if (i == 2) {
            i = 56;
        } else if (i == 3) {
            i = 66;
        } else if (i == 4) {
            i = 76;
        } else if (i == 5) {
            i = 86;
        }
        return i;
    }

    // Biased (127) binary exponent of |f|, as in a single-precision float
    public int get_jiema(float f) {
        // Values below 1 double the fraction until it reaches 1: 0.25 needs two doublings, giving
        // 125. Values from 1 use the highest integer bit: 6 has bit 2, giving 129. If no bit is
        // found within the loop, 127 is returned.
        if (f < 0.0F) {
            f = -f;
        }
        int intPart = (int) f;
        float fraction = f - intPart;
        if (f < 1.0F) {
            for (int bit = 1; bit < 32; bit++) {
                fraction *= 2.0F;
                if (fraction >= 1.0F) {
                    return 127 - bit;
                }
            }
        } else {
            for (int bit = 0; bit < 32; bit++) {
                if ((intPart << bit & 0x80000000) == Integer.MIN_VALUE) {
                    return 31 - bit + 127;
                }
            }
        }
        return 127;
    }

    // Normalized mantissa bits of |f|, shifted right by 8
    public int get_weishu(float f) {
        // 31 fraction bits are collected first. Below 1 they are shifted until the leading one
        // reaches bit 31; from 1 the integer is shifted so its top bit reaches bit 31, with
        // fraction bits filling below it. Shifting right by 8 puts the leading one at bit 23,
        // which Float_To_Hex masks off: 0.75 gives 0x400000 with exponent 126, so 0x3F400000.
        if (f < 0.0F) {
            f = -f;
        }
        int intPart = (int) f;
        int shift = 0;
        float fraction = f - intPart;
        int fractionBits = 0;
        for (int bit = 0; bit < 31; bit++) {
            fraction *= 2.0F;
            if (fraction >= 1.0F) {
                fractionBits = fractionBits << 1 | 1;
                fraction -= 1.0F;
            } else {
                fractionBits <<= 1;
            }
        }
        if (intPart < 1) {
            for (; shift < 31; shift++) {
                fractionBits <<= 1;
                if ((fractionBits & 0x80000000) == Integer.MIN_VALUE) {
                    break;
                }
            }
            return fractionBits >> 8;
        }
        if (intPart >= 1) {
            for (int bit = 0; bit < 32; bit++) {
                if ((Integer.MIN_VALUE >> bit & intPart) > 0) {
                    shift = bit;
                    break;
                }
            }
            return (intPart << shift | fractionBits >> 31 - shift) >> 8;
        }
        return shift;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    protected void updateUI() {

    }
}
