package com.gizwits.opensource.ZDYK.ControlModule;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The order of these constants is the message code read by mHandler. Reordering or inserting a
     * constant changes what each posted code means.
     */
    private enum handler_key {
        // 更新界面UI
        UPDATE_UI,
        // 断开连接
        DISCONNECT,
        showDialog,
        showUI, showErrorr, zipErrorr, TO
    }

    private String MD5 = "";
    private int TO = 1;
    private Dialog mDialog;
    private GizWifiDevice mDevice;

    public FrameLayout layout;

    public Button btn;
    public TextView tv;

    public Calendar cal;
    public byte[] type_control, type_read;
    public byte[] _bitmap;
    public int[] type_da;
    public int[] type_h;
    public int[] type_pian;
    public int[] type_type;
    public int[] type_w;
    public int[] type_x;
    public int[] type_y;
    public int[] ye_start;
    private Bitmap bitmap;
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_tz = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();
    public SparseArray<liu> Liu = new SparseArray<liu>();
    public int[] mContent;
    private boolean iscontent = false;
    private int maxContent = 0;
    private int thisContent = 0;
    /**
     * This is evaluated once at construction, so it is 1 and does not follow later changes to
     * thisContent.
     */
    private int sendContent = thisContent + 1;
    private List<TextView> list_tv = new ArrayList<TextView>();
    private List<ImageView> list_img = new ArrayList<ImageView>();
    private List<String> list = new ArrayList<String>();
    private List<Integer> list_number = new ArrayList<Integer>();
    private List<Integer> list_zdyk = new ArrayList<Integer>();
    private List<Integer> list_xk = new ArrayList<Integer>();
    private List<Integer> list_ck = new ArrayList<Integer>();
    /**
     * These fixed sizes cap how many entries can be stored. Indexing past them throws rather than
     * growing the array.
     */
    private int[] stop_img = new int[50];
    private int[] stop_tv = new int[50];
    private Bitmap[] bit = new Bitmap[1024];
    private boolean update = false;
    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] xiankong_level = new int[1024];
    public int[] xiankong_need = new int[1024];
    public int[] chukong = new int[1024];
    public int[] chukong_type = new int[1024];
    public int[] chukong_level = new int[1024];
    public int[] chukong_need = new int[1024];
    public int[] tongzhi = new int[1024];
    public int[] tongzhi_type = new int[1024];
    public int[] activaty_type;
    public int[] activity_number;
    public String[] xiankong_address = new String[1024];
    public String[] chukong_address = new String[1024];
    public String[] tongzhi_address = new String[1024];
    public String[] type_address = new String[1024];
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
    public String _MAC = "", _DID = "";
    public int number = 0;
    public int liu_number = 0;
    public int liu_this = 0;
    public int type4_i = 0;
    public int level = 0;
    public String pwd = "";
    public boolean up_level = false;
    public boolean RETURN = false;
    private int sendthis = 0;
    private String DATA[] = {"D0", "D3", "D4",};
    private String Boom[] = {"M0", "M0", "M1",};
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This cancels the progress dialog only if the device is controllable; otherwise it
            // shows a toast and exits.
            if (isDeviceCanBeControlled())
                progressDialog.cancel();
            else
                toastDeviceNoReadyAndExit();
        }
    };
    public float Height, Width;
    public int bao_this = 0, bao_zong = 0, lenght = 0;
    public boolean liudongkuai = false;
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<ZDYK>();
    /**
     * These arrays have 102 slots each and are all indexed the same way.
     */
    public int page[] = new int[102];
    public int wei[] = new int[102];
    public int zi16[] = new int[102];
    public int zi32[] = new int[102];
    private boolean isqiehuan = true;
    public File file;
    private String upURL = "";
    private String _CRC32 = "";
    public String CRC32 = "";
    public String YKversion = "";
    public String UPtime = "";
    public boolean start_read = false;
    public boolean bao2 = true;
    public boolean bao1 = true;
    public boolean lunxun = false;
    public boolean Txiaxian = false;
    public boolean XT_this = true;
    private int stopNumber = 0;
    private int stop = 0;
    private ImageView back;
    public boolean level_open = false;
    private ImageView img_btn;
    private TextView tv_day;
    private TextView tv_zhou;
    private TextView tv_time;
    private TextView tv_number;
    VideoView video;
    private boolean isFileOK = false;
    private boolean whatis = true;
    private boolean xiaxian = false;
    private String old_data = "0";

    /**
     * 处理界面更新、断开、下载和解压结果等消息
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // message.what must be the ordinal of a handler_key constant. Any other value throws
            // ArrayIndexOutOfBoundsException here, so every sender should use
            // handler_key.X.ordinal().
            handler_key handler_key1 = handler_key.values()[message.what];
            switch (handler_key1) {
                case UPDATE_UI:
                    // A positive sendthis reads the selected channel through choose. Zero falls
                    // back to data_D2 from the base activity.
                    if (sendthis > 0) {
                        if (!old_data.equals(choose(sendthis).toString())) {
                            old_data = choose(sendthis).toString();
                            Unpack(choose(sendthis));
                            Log.e("\u786e\u8ba4\u901a\u9053\u540e\u7684\u8fd4\u56de" + device_i,
                                    Arrays.toString(choose(sendthis)));
                        }
                        // A failed send only forces an exit while xiaxian is set. Clearing it
                        // makes the exit happen once, and Txiaxian records that it did.
                        if (!send(sendthis) && xiaxian) {
                            ZDYKExit("\u7528\u6237\u8fde\u63a5\u8d85\u51fa\u6700\u5927\u6570\u503c\uff0c\u5f3a\u5236\u9000\u51fa\uff01");
                            xiaxian = false;
                            Txiaxian = true;
                        }
                        // With level_open set, the second buffer from choose1 is unpacked as well
                        // in the same update.
                        if (level_open) {
                            Unpack(choose1(sendthis));
                            Log.e("\u8fd4\u56de\u5185\u5bb9" + device_i, Arrays.toString(choose1(sendthis)));
                        }
                    } else {
                        Log.e("\u8fd4\u56de\u5185\u5bb9" + device_i, Arrays.toString(GosControlModuleBaseActivity.data_D2));
                        Unpack(GosControlModuleBaseActivity.data_D2);
                    }
                    // whatis is a one-shot flag. Only the first UI update sends this D2 command,
                    // with MD5 placed between "0231" and "0003". If MD5 is "", only "02310003" is
                    // sent.
                    if (whatis) {
                        whatis = false;
                        sendCommand("D2", HexStrUtils.hexStringToBytes("0231" + MD5 + "0003"), gizDevice[listsize]);
                        Log.e("\u4e0b\u53d1", "0231" + MD5 + "0003");
                    }
                    if (isFileOK) {
                        // For the first item there is no previous one, so 0 is passed as the
                        // start. The break skips the two-argument call below.
                        if (thisContent == 0) {
                            Picture(0, mContent[thisContent]);
                            break;
                        }
                        // thisContent must be below mContent.length, and mContent must be set once
                        // isFileOK is true.
                        Picture(mContent[thisContent - 1], mContent[thisContent]);
                    }
                    break;
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog:
                    showUpdateZip(file);
                    break;
                case showUI:
                    // If initView or YKAddress throws IOException, showErrorr is posted, which
                    // shows a toast and leaves the activity.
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
                case TO:
                    // The TO message sends a single zero byte on the D0 data point of the current
                    // device slot.
                    sendCommand("D0", HexStrUtils.hexStringToBytes("00"), gizDevice[listsize]);
                    break;
                default:
                    break;
            }
        }
    };
    Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 1 cancels the pending Dialogout. It must have been posted on mHandler
            // to be removed here.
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
            CharSequence sequence = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(sequence);
            // The clock reposts itself every second until its callbacks are removed from mHandler.
            mHandler.postDelayed(mmRunnable, 1000L);
        }
    };

    /**
     * 每15秒下发一次心跳
     */
    private Runnable xingtiao = new Runnable() {
        @Override
        public void run() {
            // DATA has three entries, so sendthis must stay in 0..2 or this throws. The payload is
            // the same for every channel; only the data point name changes.
            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02330103"), gizDevice[listsize]);
            // The heartbeat reposts itself every 15 s on mHandler and keeps running until removed
            // with removeCallbacks(xingtiao).
            mHandler.postDelayed(xingtiao, 15000L);
        }
    };
    private int[] Liu_int = new int[20];

    /**
     * 每500毫秒切换流动块的图片帧
     */
    private Runnable Liu_start = new Runnable() {
        @Override
        public void run() {
            // Liu is keyed from 1 to liu_number. A missing key makes get return null and this loop
            // throws. Liu_int has 20 slots, so liu_number must not exceed 19.
            for (int i = 1; i <= liu_number; i++) {
                String neirong = Liu.get(i).getNeirong();
                int i1 = Liu.get(i).getI();
                Bitmap bitmap = Liu.get(i).getBitmap();
                if (neirong.equals("1")) {
                    // The frame index cycles 0, 1, 2, 0, … at one step per 500 ms tick. Only
                    // entries whose content is "1" are animated.
                    if (Liu_int[i] >= 2) {
                        Liu_int[i] = 0;
                    } else {
                        Liu_int[i]++;
                    }
                    list_img.get(i1).setImageBitmap(uodate(Liu_int[i], bitmap));
                    list_img.get(i1).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            mHandler.postDelayed(Liu_start, 500L);
        }
    };

    int device_i = 0;
    boolean type = true;

    /**
     * The listener at each index is paired with the device slot of the same index in gizDevice.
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
     * mDevice has no initializer and is declared above, so every slot holds null until assigned.
     * The array has 14 slots, one more than gizlist, and is indexed by listsize.
     */
    public GizWifiDevice[] gizDevice = new GizWifiDevice[]{mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};

    int listsize = 0;
}
