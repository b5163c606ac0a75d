package com.gizwits.opensource.appkit.ControlModule;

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

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    public float Width,Height;
    private Dialog mDialog;
    private GizWifiDevice mDevice;
    private ImageView back;
    private ImageView img_btn;
    public    Calendar cal ;
    private TextView tv_number, tv_time, tv_day, tv_zhou;
    public TextView tv;
    public Button btn;
    public FrameLayout layout;
    public String _MAC = "";
    public String _DID = "";
    public int number = 0, liu_number = 0, liu_this = 0, type4_i = 0, level = 0;
    public String pwd = "";
    public int activity_number[];
    public int activaty_type[];
    public int[] ye_start;
    public boolean up_level = false, RETURN = false;

    private List<String> list_d0 = new ArrayList<String>();
    private int sendthis = 0;
    /**
     * This is indexed by sendthis, both for the periodic send and for the channel-specific
     * replies.
     */
    private String[] DATA = {"D0", "D3", "D4"};
    private String[] Boom = {"M0", "M0", "M1"};
    /**
     * Messages carry ordinal(), so reordering these constants changes which case each sent message
     * reaches.
     */
    private enum handler_key {
        UPDATE_UI, DISCONNECT, showDialog, showUI, showErrorr, zipErrorr, TO
    }
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // If the device can be controlled, this only dismisses the progress dialog; otherwise
            // it exits.
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };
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
            // "hh" is 12-hour, so 13:05:09 is shown as 01:05:09.
            CharSequence charSequence = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(charSequence);
            // This re-posts itself, so the clock refreshes every second until its callbacks are
            // removed.
            mHandler.postDelayed(this, 1000);// 间隔1秒
        }
    };
    private Runnable xingtiao = new Runnable() {

        @Override
        public void run() {
            // sendthis picks the channel from DATA, so it must stay within 0 to 2. The command
            // goes to the device slot at listsize.
            sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02330103"), gizDevice[listsize]);
            // This re-posts itself, so it repeats every 15 s until its callbacks are removed from
            // mHandler.
            mHandler.postDelayed(this, 15000);// 间隔15秒
        }
    };

    private int[] Liu_int = new int[20];
    private Runnable Liu_start = new Runnable() {

        @Override
        public void run() {
            // Liu is keyed from 1 upwards. Liu_int has 20 slots, so liu_number must stay at 19 or
            // below.
            for (int ii = 1; ii <= liu_number; ii++) {
                String neirong = Liu.get(ii).getNeirong();
                int count = Liu.get(ii).getI();
                Bitmap bitmap = Liu.get(ii).getBitmap();
                if (neirong.equals("1")) {
                    // Each entry cycles through frames 0, 1, 2, 0, and so on, one step per 500 ms
                    // tick. A full cycle takes 1.5 s.
                    if (Liu_int[ii] >= 2) {
                        Liu_int[ii] = 0;
                    } else {
                        Liu_int[ii]++;
                    }
                    list_img.get(count).setImageBitmap(uodate(Liu_int[ii], bitmap));
                    list_img.get(count).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            mHandler.postDelayed(this, 500);// 间隔0.5秒
        }
    };
    public SparseArray<liu> Liu = new SparseArray<liu>();
    private boolean iscontent = false;
    private int maxContent = 0;
    private int thisContent = 0;
    /**
     * This is evaluated once, at construction, so it starts at 1. Later changes to thisContent do
     * not update it.
     */
    private int sendContent = thisContent + 1;
    VideoView video;
    private List<TextView> list_tv = new ArrayList<TextView>();
    private List<ImageView> list_img = new ArrayList<ImageView>();
    private List<String> list = new ArrayList<String>();
    private List<Integer> list_number = new ArrayList<Integer>();
    private List<Integer> list_zdyk = new ArrayList<Integer>();
    private List<Integer> list_xk = new ArrayList<Integer>();
    private List<Integer> list_ck = new ArrayList<Integer>();
    private int[] stop_img = new int[50], stop_tv = new int[50];
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_tz = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();
    public File file;
    public byte[] _bitmap;
    private Bitmap[] bit = new Bitmap[1024];
    private Bitmap bitmap;
    private boolean update = false;
    public int[] xiankong = new int[1024], xiankong_type = new int[1024],
            xiankong_level = new int[1024], xiankong_need = new int[1024], chukong = new int[1024],
            chukong_type = new int[1024], chukong_level = new int[1024],
            chukong_need = new int[1024], tongzhi = new int[1024], tongzhi_type = new int[1024];
    public String[] xiankong_address = new String[1024],
            chukong_address = new String[1024],
            tongzhi_address = new String[1024], type_address = new String[1024];
    public int[] type1_type = new int[100], type1_number = new int[100],
            type2_type = new int[100], type2_number = new int[100],
            type2_size = new int[100], type2_lenght = new int[100],
            type2_xiaoshu = new int[100], type2_pai = new int[100],
            type2_tiao = new int[100], type2_color = new int[100],
            type4_type = new int[100], type4_monitoring = new int[100],
            type4_is = new int[100], type5_type = new int[100],
            type5_jinzhi = new int[100], type5_is = new int[100],
            type5_size = new int[100], type5_lenght = new int[100],
            type5_xiaoshu = new int[100], type5_pai = new int[100],
            type5_tiao = new int[100], type5_color = new int[100],
            type5_check = new int[100], type5_max = new int[100],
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
    public int[] mContent;
    public int bao_this = 0, bao_zong = 0;
    private String upURL = "";
    private String _CRC32 = "";
    public String CRC32 = "";
    public int[] page = new int[102], wei = new int[102],
            zi16 = new int[102], zi32 = new int[102];
    private boolean isqiehuan = true;
    public int lenght = 0;
    public boolean liudongkuai = false;
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<ZDYK>();
    private String MD5 = "";
    public byte[] type_read;
    public byte[] type_control;
    public String YKversion = "";

    public String UPtime = "";
    public boolean start_read = false;
    public boolean bao2 = true,bao1=true;
    public boolean lunxun = false;

    public boolean Txiaxian = false;
    public boolean XT_this = true;
    private int stopNumber = 0;
    private int stop = 0;
    public boolean level_open = false;
    private boolean isFileOK = false;
    private boolean whatis = true;
    private boolean xiaxian = false;
    private String old_data = "0";

    /**
     * This Handler is created without a Looper, so it binds to the thread that builds the
     * activity. Its runnables update views on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int key = msg.what;
            // msg.what must be the ordinal of a handler_key constant. Any other value throws here
            // before the switch is reached.
            switch (handler_key.values()[key]) {
                case UPDATE_UI:
                    if (sendthis > 0) {
                        // Unpack runs only when choose returns a different array object than last
                        // time, because an array's toString reflects its identity.
                        if (!old_data.equals(choose(sendthis).toString())) {
                            old_data = choose(sendthis).toString();
                            Unpack(choose(sendthis));
                            Log.e("确认通道后的返回" + device_i, Arrays.toString(choose(sendthis)));
                        }
                        // xiaxian is cleared after the forced exit, so this fires at most once
                        // until something sets xiaxian again. Txiaxian records that the exit
                        // happened.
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
                    // first UPDATE_UI.
                    if (whatis) {
                        whatis = false;
                        sendCommand("D2", HexStrUtils.hexStringToBytes("0231" + MD5 + "0003"), gizDevice[listsize]);
                        Log.e("下发", "0231" + MD5 + "0003");
                    }

                    // Each call covers the range from the previous mContent entry up to the
                    // current one, and the first range starts at 0. For example, with mContent {3,
                    // 7} and thisContent 1, this calls Picture(3, 7).
                    if (isFileOK) {
                        if (thisContent == 0) {
                            Picture(0, mContent[thisContent]);
                        } else {
                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                        }
                    }
                    break;
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog:
                    showUpdateZip(file);
                    break;
                case showUI:
                    // An IOException from either step is turned into showErrorr, which shows the
                    // download-failed toast and exits.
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
                case TO:
                    // This sends a single zero byte on channel D0 to the current device slot.
                    sendCommand("D0", HexStrUtils.hexStringToBytes("00"), gizDevice[listsize]);
                    break;
                default:
                    break;
            }
        }
    };

    private int TO = 1;
    Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {
            int key = msg.what;
            // A what value of 1 cancels a pending Dialogout. Other values do nothing here.
            if (key == 1) {
                mHandler.removeCallbacks(Dialogout);
            }

            super.handleMessage(msg);
        }
    };

    boolean type = true;

    int device_i = 0;
    /**
     * This holds 13 listeners, while gizDevice has 14 slots. Only indices 0 to 12 are valid for
     * both arrays.
     */
    public GizWifiDeviceListener gizlist[] = {gizWifiDeviceListener1, gizWifiDeviceListener2, gizWifiDeviceListener3, gizWifiDeviceListener4, gizWifiDeviceListener5, gizWifiDeviceListener6, gizWifiDeviceListener7, gizWifiDeviceListener8, gizWifiDeviceListener9, gizWifiDeviceListener10, gizWifiDeviceListener11, gizWifiDeviceListener12, gizWifiDeviceListener13
    };

    /**
     * mDevice is still null while field initializers run, so every slot starts as null. Assigning
     * mDevice later does not update this array; slots must be set directly.
     */
    public GizWifiDevice gizDevice[] = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice
    };
    int listsize = 0;
}
