package com.gizwits.opensource.appkit.ControlModule;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    //路径的控件
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();
    public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();
    //自定义流动块链表
    public SparseArray<liu> Liu = new SparseArray<liu>();
    //计数
    private boolean iscontent = false;
    private int thisContent = 0;//当前是哪个文件夹内容
    /**
     * Computed once at construction, so it starts at 1. The page-switch click updates it together
     * with thisContent, and the two must stay one apart.
     */
    private int sendContent = thisContent + 1; //当文件夹改变，发送过去的是thisContent+1
    //链表
    private List<TextView> list_tv = new ArrayList<TextView>();
    private List<ImageView> list_img = new ArrayList<ImageView>();
    //联动链表
    private List<Integer> list_number = new ArrayList<Integer>();
    private List<Integer> list_zdyk = new ArrayList<Integer>();
    private List<Integer> list_xk = new ArrayList<Integer>();
    private List<Integer> list_ck = new ArrayList<Integer>();
    //停止计时
    private int[] stop_tv = new int[50];
    private boolean update = false;
    public int[] activaty_type;
    public int[] activity_number;
    /**
     * 配置文件初始参数信息
     */

    //路径组件参数
    public int[] type_type;
    public int[] type_w;
    public int[] type_h;
    /**
     * Indexed by the widget index i, so i must stay below 1024. The 100-entry type arrays below
     * are indexed by ls, which must stay below 100.
     */
    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] type2_type = new int[100];
    public int[] type2_number = new int[100];
    public int[] type2_size = new int[100];
    public int[] type2_xiaoshu = new int[100];
    public int[] type2_color = new int[100];
    public int[] type4_type = new int[100];
    public int[] type5_type = new int[100];
    public int[] type5_jinzhi = new int[100];
    public int[] type5_size = new int[100];
    public int[] type5_lenght = new int[100];
    public int[] type5_xiaoshu = new int[100];
    public int[] type5_color = new int[100];
    public int[] type6_type = new int[100];
    public int[] type6_lenght = new int[100];
    public int[] type6_gongneng = new int[100];
    public int[] type6_int = new int[100];
    public int[] type6_min = new int[100];
    public int[] type6_max = new int[100];
    public int[] type7_size = new int[100];
    public int[] type7_color = new int[100];
    public int[] type8_size = new int[100];
    public int[] type8_color = new int[100];
    public int[] type10_number = new int[100];
    public int[] type13_number = new int[100];
    public int[] type16_fangxiang = new int[100];
    public int[] type16_max = new int[100];
    public int[] type16_min = new int[100];
    public String _DID = "";


    public float Width;
    public float Height;
    public int number = 0;

    private Bitmap bitmap;


    //流动块
    public int liu_number = 0;
    public int liu_this = 0;
    public int type4_i = 0;
    public int level = 0;
    private int sendthis = 0;//默认为0不改变

    //时钟计时器
    public Calendar cal;
    public byte[] _bitmap;
    private TextView tv_time;
    private TextView tv_day;
    private TextView tv_zhou;
    //文件
    public File file;

    public int[] mContent;//记录文件夹下的内容
    /**
     * Indexed by sendthis, which must stay within 0 to 2.
     */
    private String[] DATA = {"D0", "D3", "D4"};
    //流动块
    public boolean liudongkuai = false;

    private boolean isqiehuan = true;


    //滚动播放标志位
    //表示正在运行滚动播发
    public boolean lunxun = false;
    private int stop = 0;


    /**
     * Each slot copies the reference mDevice holds when this object's fields are initialised.
     * Later assignments to mDevice do not reach this array. listsize indexes it, so it must stay
     * within 0 to 13.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;

    /**
     * Messages are sent by ordinal(), so reordering or inserting constants changes the message
     * codes the handler sees.
     */
    private enum handler_key {

		/**
         * 更新界面
         */
        UPDATE_UI,

		/**
         * 断开连接
         */
        DISCONNECT,

        showDialog,

        showUI,

        /**
         * 下载文件错误
         */
        showErrorr,

        /**
         * 文件解压失败
         */
        zipErrorr,

        TO,

    }

    /**
     * Builds or refreshes the widget at index i. i indexes the per-widget arrays (type_type,
     * type_w, type_h, xiankong, list_img, list_tv), and ls indexes the per-type parameter arrays
     * and the SparseArrays. A type with no case here does nothing. SparseArray.get returns null
     * for a missing key, so every ls used must be present in each array its case reads.
     */
    public void New(int i, int ls) {
        switch (type_type[i]) {

            case 0:
                // A false isqiehuan means the views already exist. The other cases then reuse
                // list_img.get(i) instead of creating a view, so that entry must be present.
                if (isqiehuan) {
                    uodate(i, 0);
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    Display display = wm.getDefaultDisplay();
                    display.getMetrics(dm);
                    int phoneScreenWidth = dm.widthPixels;
                    int phoneScreenHeight = dm.heightPixels;
                    // Scale factors are screen pixels over the configured page size. A 1080 px
                    // wide screen with type_w 540 gives Width 2.0. A zero size gives an infinite
                    // float rather than an exception.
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
                // A state of "0" passes image index 2 to uodate, and any other value passes 0.
                if (SA_zdyk.get(ls).getNeirong().equals("0")) {
                    uodate(i, 2);
                } else {
                    uodate(i, 0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i), i, ls);

                break;
            case 2:
                uodate(i, 0);
                int size1 = getSize(type2_size[ls]);
                // toHexString drops leading zeros, so 255 gives "ff" and is padded to "0000ff".
                // Values above 0xFFFFFF, or negative ones, stay longer than six characters.
                String Color1 = Integer.toHexString(type2_color[ls]);
                while (Color1.length() < 6) {
                    Color1 = "0" + Color1;
                }
                Textview(i, size1, Color1);
                int number2 = type2_number[ls];

                if (type2_type[ls] == 6) {
                    // Integer.parseInt throws NumberFormatException if the stored content is not a
                    // plain decimal integer.
                    list_tv.get(i).setText("" + BinToFlaoat(Integer.parseInt(SA_zdyk.get(ls).getNeirong()), type2_xiaoshu[ls]));
                } else if (type2_type[ls] == 1 || type2_type[ls] == 3) {
                    // a becomes 10 to the power of the decimal places, so 2 places give a divisor
                    // of 100. It stays exact only up to 9 places before int overflows. With 0
                    // places the raw text is shown unchanged.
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
            case 3:

                uodate(i, 0);
                int activity_type = activaty_type[ls];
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
                // Page-switch listeners are attached only when iscontent is set. Otherwise the
                // image keeps whatever listener it had.
                if (iscontent) {
                    switch (activity_type) {
                        case 0:
                            _ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    thisContent = activity_number[ls];
                                    sendContent = thisContent + 1;
                                    //点击时，把这些链表进行初始化
                                    list_number.clear();
                                    list_zdyk.clear();
                                    list_xk.clear();
                                    list_ck.clear();
                                    // For a one-digit sendContent, 5 gives the hex string
                                    // "02340503".
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02340" + sendContent + "03"), gizDevice[listsize]);
                                    // Set before the page is read, so the rebuilt widgets create
                                    // fresh views instead of reusing the old ones.
                                    isqiehuan = true;
                                    Log.e("当前页面", "是:" + thisContent);
                                    try {
                                        // Pads the page number to four digits: 3 gives
                                        // "0003_page.xdat" and 12 gives "0012_page.xdat".
                                        if (thisContent < 10) {
                                            doRead("000" + thisContent + "_page.xdat", 0);
                                        } else {
                                            doRead("00" + thisContent + "_page.xdat", 0);
                                        }
                                        parsing();
                                        // Page 0 passes 0 and its own mContent entry. Any later
                                        // page passes the previous page's entry and its own.
                                        if (thisContent == 0) {
                                            stopimg();
                                            Picture(0, mContent[thisContent]);
                                        } else {
                                            stopimg();
                                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                                        }
                                    } catch (IOException e) {
                                        // A read failure is reported to the handler as showErrorr,
                                        // and the page is not parsed.
                                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());//文件下载不完整
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                        case 1:
                            _ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            break;
                        case 2:
                            _ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            break;
                        case 3:
                            _ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            break;
                    }
                }

                break;
            case 4:
                // Read once while the widget is built. The click handlers below use this captured
                // value, so a later state change only affects them after New runs again.
                String _hecheng = SA_js.get(ls).getNeirong();
                // bitmaps[0] and bitmaps[1] are the two crops that type4_i selects between in the
                // press-and-hold case.
                Bitmap[] bitmaps = new Bitmap[2];
                Bitmap _bitmap1 = cropBitmap(bitmap, 2, 4);
                Bitmap _bitmap2 = cropBitmap(bitmap, 0, 4);
                bitmaps[0] = _bitmap1;
                bitmaps[1] = _bitmap2;
                if (_hecheng.equals("0")) {
                    uodate(i, 2);
                } else {
                    uodate(i, 0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                final int ls_name = SA_xr.get(ls).getList_number();
                update = false;
                // Only a B or W address with number 4000 turns the button into a start/stop
                // control for LunXun and lunxun_ instead of a write.
                if ((SA_xr.get(ls).getName().equals("B") || SA_xr.get(ls).getName().equals("W")) && SA_xr.get(ls).getNumber() == 4000) {
                    update = true;
                }
                if (!list_img.get(i).isEnabled()) {
                    list_img.get(i).setEnabled(true);
                }
                ImgBtn(list_img.get(i), i, ls);
                // Only level 1 can operate buttons. Any other level gets a toast instead of a
                // write.
                if (level == 1) {
                    switch (type4_type[ls]) {
                        case 0:
                            if (update) {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // These listeners only read lunxun, so the flag must
                                        // change elsewhere for the toggle to alternate.
                                        if (!lunxun) {
                                            mHandler.post(LunXun);
                                            mHandler.post(lunxun_);
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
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
                                        // Mode 0 always writes 1 and mode 1 always writes 0,
                                        // whatever the current state.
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
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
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
                            // Writes 1 on press and 0 on release, and swaps the image each time.
                            list_img.get(i).setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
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
                                    // Returning true consumes ACTION_DOWN. Without it the view
                                    // would not receive the matching ACTION_UP, and the release
                                    // write would never be sent.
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
                                        // Before toggling, the flow blocks and the clock runnable
                                        // are stopped so they do not run during the sequence.
                                        liu_number = 0;//联动中关闭流动块
                                        mHandler.removeCallbacks(Liu_start);
                                        mHandler.removeCallbacks(mmRunnable);
                                        if (!lunxun) {
                                            mHandler.post(LunXun);
                                            mHandler.post(lunxun_);
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
                                        }
                                    }
                                });
                                break;
                            } else {
                                list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The toggle writes the opposite of the captured state:
                                        // "0" sends 1, and anything else sends 0.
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
            case 5:
                uodate(i, 0);
                int size5 = getSize(type5_size[ls]);
                String Color5 = Integer.toHexString(type5_color[ls]);
                while (Color5.length() < 6) {
                    Color5 = "0" + Color5;
                }
                if (isqiehuan) {
                    Textview(i, size5, Color5);
                    // Records each type-5 text view built. stop_tv holds 50 entries, so more than
                    // 50 on one pass throws ArrayIndexOutOfBoundsException.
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
                // Holds the first character of the address name as a char code, the address
                // number, ls and 0.
                final int[] nei5 = {SA_xr.get(ls).getName().charAt(0), SA_xr.get(ls).getNumber(), ls, 0};
                final int bh1 = SA_xr.get(ls).getList_number();
                if (level == 1) {
                    list_tv.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // The shown value comes from SA_js, while the edit dialog gets its target from
                // SA_xr. The read and write addresses can therefore differ.
                String huoqunum5 = SA_js.get(ls).getNeirong();

                if (type5_type[ls] == 6) {
                    list_tv.get(i).setText("" + BinToFlaoat(Integer.parseInt(huoqunum5), type5_xiaoshu[ls]));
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
            case 6:
                uodate(i, 0);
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
                final int[] nei6 = {SA_zdyk.get(ls).getName().charAt(0), SA_zdyk.get(ls).getNumber(), ls, 0};
                final int bh2 = SA_zdyk.get(ls).getList_number();
                if (level == 1) {
                    switch (type6_gongneng[ls]) {
                        // Mode 0 writes the fixed type6_int value. Modes 1 and 2 open the same
                        // dialog with index 0.
                        case 0://设置
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                                    // Unlike the button case, the current value is read at click
                                    // time, so each press uses the latest state.
                                    String neirong6 = SA_zdyk.get(ls).getNeirong();
                                    int modul = _type6_number + Integer.parseInt(neirong6);
                                    if (modul > type6_max[ls]) {
                                        // Above the maximum, 65535 is sent instead of the sum.
                                        // Current 95, step 10 and max 100 give 105, so 65535 is
                                        // sent.
                                        modul = 65535;
                                    }
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes(Write_zi(bh2, modul)), gizDevice[listsize]);
                                }
                            });
                            break;
                        case 4://减少
                            list_img.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int modul = Integer.parseInt(SA_zdyk.get(ls).getNeirong()) - _type6_number;
                                    if (modul < type6_min[ls]) {
                                        // Below the minimum, 0 is sent instead of the difference.
                                        modul = 0;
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
            case 7:
                uodate(i, 0);
                int size7 = getSize(type7_size[ls]);
                String Color7 = Integer.toHexString(type7_color[ls]);
                while (Color7.length() < 6) {
                    Color7 = "0" + Color7;
                }
                // Posting only while views are created avoids queuing another run of mmRunnable on
                // each refresh, since every post adds a run.
                if (isqiehuan) {
                    tv_time = Textview(i, size7, Color7);
                    mHandler.post(mmRunnable);
                }

                break;
            case 8:
                uodate(i, 0);
                String year = String.valueOf(cal.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based. Month and day are not zero-padded, so 3 and 7
                // appear as "3" and "7". cal must be set before this runs.
                String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String date = String.valueOf(cal.get(Calendar.DATE));
                int size8 = getSize(type8_size[ls]);
                String Color8 = Integer.toHexString(type8_color[ls]);
                Log.e("颜色111111", ":::" + type8_size[ls]);
                while (Color8.length() < 6) {
                    Color8 = "0" + Color8;
                }
                tv_day = Textview(i, size8, Color8);
                list_tv.get(i).setText(year + "/" + month + "/" + date);
                break;
            case 9:
                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). Subtracting 1 gives 0 to 6 with 0
                // as Sunday, and the same index picks the image.
                int week_int = cal.get(Calendar.DAY_OF_WEEK) - 1;
                uodate(i, week_int);
                tv_zhou = Textview(i, 30, "000000");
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
                // Values at or above the count are clamped to the last index, so count 5 and value
                // 7 give Poly(4, 5). Negative values are passed through.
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
                // The five entries are the name's char code, the address number, ls, 1 and the
                // list number. Duodialog receives ls through NEI[2].
                final int[] NEI = {SA_xr.get(ls).getName().charAt(0), SA_xr.get(ls).getNumber(), ls, 1, SA_xr.get(ls).getList_number()};
                if (level == 1) {
                    list_img.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            case 15:
                String slBit15 = SA_zdyk.get(ls).getNeirong();
                String slName15 = SA_zdyk.get(ls).getName();
                int slNumber15 = SA_zdyk.get(ls).getNumber();
                // Counts flow blocks built on this pass, and each gets its running number.
                liu_this++;
                LIU(Liu, slName15 + slNumber15, i, bitmap, slBit15, liu_this);
                uodate(i, 0);
                if (isqiehuan) {
                    Imageview(i);
                }
                // Cleared after posting, so Liu_start is queued once per set of flow blocks rather
                // than once per block.
                if (liudongkuai) {
                    mHandler.post(Liu_start);
                    liudongkuai = false;
                }
                ImgView(list_img.get(i), i, ls);
                break;
            case 16:
                if (isqiehuan) {
                    uodate(i, 0);
                    Imageview(i).setScaleType(ImageView.ScaleType.FIT_END);
                }
                String bfs16 = SA_zdyk.get(ls).getNeirong();
                // The value is clamped into [type16_min, type16_max] before the bar length is
                // computed.
                if (Integer.valueOf(bfs16) > type16_max[ls]) {
                    bfs16 = type16_max[ls] + "";
                }
                if (Integer.valueOf(bfs16) < type16_min[ls]) {
                    bfs16 = type16_min[ls] + "";
                }
                // Directions 0 and 1 size the bar by height and the rest by width. Direction 0
                // uses merge mode 2, direction 3 uses mode 3, and the others use mode 0.
                if (type16_fangxiang[ls] == 0 || type16_fangxiang[ls] == 1) {
                    Bitmap _screen = cropBitmap(bitmap, 0, 4);
                    uodate(i, 1);
                    // Float division keeps the fraction until the cast. Max 100, value 40 and
                    // type_h 200 give a bar 80 px long.
                    Bitmap bitmap_ = NcropBitmap(bitmap,type_w[i],(int)(Float.valueOf(bfs16)/type16_max[ls]*type_h[i]));
                    if(type16_fangxiang[ls]==0){
                        bitmap = toConformBitmap(_screen,bitmap_,2);
                    }else{
                        bitmap = toConformBitmap(_screen,bitmap_,0);
                    }
                }else{
                    Bitmap _screen = cropBitmap(bitmap, 0, 4);
                    uodate(i, 1);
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
                String gifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/" + "GIF_" + sendContent + "_" + i + ".gif";
                if (isqiehuan) {
                    Imageview(i);
                }
                // This local hides the file field, so the field is not changed here.
                File file = new File(gifPath);
                // The GIF is written only if the file is missing, so an existing one is reused. A
                // write failure is only logged, and loading is still attempted.
                if (!file.exists()) {
                    Log.e("检查地址", "不存在！");
                    try {
                        writeGIF(_bitmap, gifPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A xiankong of 0 always shows the GIF. Otherwise it shows only when the SA_xk
                // value equals xiankong_type[i] as text. INVISIBLE keeps the view's layout space.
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

}
