package com.gizwits.opensource.ZDYK.ControlModule;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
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

    /**
     * mHandler receives these as ordinal(), so reordering the constants changes the message codes
     * its handler sees.
     */
    private enum handler_key {
        UPDATE_UI,
        DISCONNECT,
        showDialog,
        showUI,
        showErrorr,
        zipErrorr,
        TO
    }

    /**
     * Only the value 1 enables writes, dialogs and polling; every other value shows the guest
     * toast.
     */
    public int level = 0;  //等级
    /**
     * Keyed by the widget number; New expects an entry for every number it reads, since a missing
     * key returns null.
     */
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<>();
    public SparseArray<ZDYK> SA_js = new SparseArray<>();
    public SparseArray<liu> Liu = new SparseArray<>();
    public int[] mContent;
    private boolean iscontent = false;
    private int thisContent = 0;
    /**
     * Starts at 1 because thisContent starts at 0; page switching keeps it one above thisContent.
     */
    private int sendContent = thisContent + 1;//发送的页面num
    private TextView tv_time, tv_day, tv_zhou;
    private Bitmap bitmap;
    public Calendar cal;
    private List<TextView> list_tv = new ArrayList<TextView>();
    private List<ImageView> list_img = new ArrayList<ImageView>();
    private List<Integer> list_number = new ArrayList<>();
    private List<Integer> list_zdyk = new ArrayList<>();
    private List<Integer> list_xk = new ArrayList<>();
    private List<Integer> list_ck = new ArrayList<>();
    private int[] stop_tv = new int[50];
    private boolean update = false;
    /**
     * Indexed by widget position; 0 means the widget is always shown.
     */
    public int xiankong[] = new int[1024];
    public int type_type[];
    public int type_h[];
    public int type_w[];
    public int activity_number[];
    public int activaty_type[];
    public int xiankong_type[] = new int[1024];
    public int type2_type[] = new int[100];
    public int type2_number[] = new int[100];
    public int type2_size[] = new int[100];
    public int type2_xiaoshu[] = new int[100];
    public int type2_color[] = new int[100];
    public int type4_type[] = new int[100];
    public int type5_type[] = new int[100];
    public int type5_jinzhi[] = new int[100];
    public int type5_size[] = new int[100];
    public int type5_lenght[] = new int[100];
    public int type5_xiaoshu[] = new int[100];
    public int type5_color[] = new int[100];
    public int type6_type[] = new int[100];
    public int type6_lenght[] = new int[100];
    public int type6_gongneng[] = new int[100];
    public int type6_int[] = new int[100];
    public int type6_min[] = new int[100];
    public int type6_max[] = new int[100];
    public int type7_size[] = new int[100];
    public int type7_color[] = new int[100];
    public int type8_size[] = new int[100];
    public int type8_color[] = new int[100];
    public int type10_number[] = new int[100];
    public int type13_number[] = new int[100];
    public int type16_fangxiang[] = new int[100];
    public int type16_max[] = new int[100];
    public int type16_min[] = new int[100];
    public float Width, Height;
    public String _DID = "";    //设备ID
    public int number = 0;
    public int liu_number = 0;
    public int liu_this = 0;
    public File file;
    public byte _bitmap[];
    public int type4_i = 0;
    private int sendthis = 0;
    private String[] DATA = new String[]{
            "D0",
            "D3",
            "D4"
    };
    public boolean liudongkuai = false;
    /**
     * True means New builds the views again through Imageview and Textview; false reuses the
     * existing view and only sets bitmap. A page switch sets it back to true.
     */
    private boolean isqiehuan = true;
    public boolean lunxun = false;
    private int stop = 0;
    /**
     * Each entry copies the reference mDevice holds while this object is being constructed, so a
     * later assignment to mDevice does not reach this array; listsize must stay below its 14
     * entries.
     */
    public GizWifiDevice[] gizDevice = new GizWifiDevice[]{
            mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;


    /**
     * num is the widget's position in list_img, list_tv and the type_h, type_w and type_type
     * arrays; number is the key for the maps and the typeN arrays.
     */
    public void New(int num, final int number) {
        switch (type_type[num]) {
            case 0:
                // Type 0 is drawn only while views are being rebuilt.
                if (isqiehuan) {
                    uodate(num, 0);
                    WindowManager wm = (WindowManager) this
                            .getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    // 屏幕宽度（像素）
                    int width = dm.widthPixels;
                    // 屏幕高度（像素）
                    int height = dm.heightPixels;
                    // The float cast keeps the scale fractional; a 1080 px wide screen and type_w
                    // of 540 give Width 2.0.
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
                // Content "0" passes 2 to uodate, any other content passes 0.
                if (SA_zdyk.get(number).getNeirong().equals("0"))
                    uodate(num, 2);
                else
                    uodate(num, 0);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(num), num, number);
                break;

            case 2: {
                uodate(num, 0);
                int size = getSize(type2_size[number]);
                // toHexString drops leading zeros, so the loop pads to six digits; 0x00FF00 gives
                // "ff00", padded to "00ff00".
                String color = Integer.toHexString(type2_color[number]);
                while (color.length() < 6) {
                    color = "0" + color;
                }
                Textview(num, size, color);
                int name = type2_number[number];
                if (type2_type[number] == 6) {//二进制
                    // Type 6 content goes through BinToFlaoat; any content that is not an integer
                    // makes parseInt throw.
                    String t = "" + BinToFlaoat(Integer.parseInt(SA_zdyk.get(number).getNeirong()), type2_xiaoshu[number]);
                    list_tv.get(num).setText(t);
                } else if (type2_type[number] == 1 || type2_type[number] == 3)
                {
                    // s is 10 to the power of the decimal places; 2 places give s = 100, so
                    // content 1234 goes to div with 100. An int s holds at most 9 places.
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
                uodate(num, 0);
                final int ls_name = activaty_type[number];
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
                // Only type 0 switches pages; types 1 to 3 install listeners that do nothing,
                // which replaces any earlier listener on the view.
                if (iscontent) {
                    switch (ls_name) {
                        case 0:
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The page fields and lists are updated before the send and
                                    // the read, because doRead, parsing and Picture below use the
                                    // new page number.
                                    thisContent = activity_number[number];
                                    sendContent = thisContent + 1;
                                    list_number.clear();
                                    list_zdyk.clear();
                                    list_xk.clear();
                                    list_ck.clear();
                                    // The frame is built as hex text and then turned into bytes;
                                    // with sendContent 3 it is "02340303", giving bytes 0x02 0x34
                                    // 0x03 0x03.
                                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02340" + sendContent + "03"), gizDevice[listsize]);
                                    isqiehuan = true;
                                    Log.e("当前页面", "是:" + thisContent);
                                    try {
                                        // The page number is zero-padded to four digits, so page 7
                                        // reads "0007_page.xdat" and page 12 reads
                                        // "0012_page.xdat".
                                        if (thisContent < 10)
                                            doRead("000" + thisContent + "_page.xdat", 0);
                                        else
                                            doRead("00" + thisContent + "_page.xdat", 0);
                                        parsing();

                                        // Picture gets the range from mContent[n-1] to
                                        // mContent[n], and page 0 starts at 0, so mContent needs
                                        // at least thisContent + 1 entries.
                                        if (thisContent == 0) {
                                            stopimg();
                                            Picture(0, mContent[thisContent]);
                                        } else {
                                            stopimg();
                                            Picture(mContent[thisContent - 1], mContent[thisContent]);
                                        }
                                    } catch (IOException e) {
                                        // If doRead or parsing throws, an error message is posted
                                        // and Picture is skipped, so the old widgets stay stopped
                                        // by nothing and the page number is already changed.
                                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                                        e.printStackTrace();
                                    }
                                }


                            });
                            break;
                        case 1:
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            break;
                        case 2:
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            break;
                        case 3:
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                // sa1 is a final local captured by the listeners below, so a click writes a value
                // based on the content shown when New ran, not at click time; New has to run again
                // after each update for toggles to alternate.
                final String sa1 = SA_js.get(number).getNeirong();
                // Both frames are cropped from bitmap before uodate runs below; b[1] is shown
                // while pressed when sa1 is "0", b[0] when released.
                final Bitmap[] b = new Bitmap[2];
                Bitmap b1 = cropBitmap(bitmap, 2, 4);
                Bitmap b2 = cropBitmap(bitmap, 0, 4);
                b[0] = b1;
                b[1] = b2;

                if (sa1.equals("0"))
                    uodate(num, 2);
                else
                    uodate(num, 0);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                final int ls_name = SA_xr.get(number).getList_number();
                // update is true only for name "B" or "W" with number 4000; such a button switches
                // polling instead of writing a value.
                update = false;
                if (SA_xr.get(number).getName().equals("B") || SA_xr.get(number).getName().equals("W"))
                    if (SA_xr.get(number).getNumber() == 4000)
                        update = true;
                if (!list_img.get(num).isEnabled())
                    list_img.get(num).setEnabled(true);
                ImgBtn(list_img.get(num), num, number);
                // Any level other than 1 gets a toast instead of a control action.
                if (level != 1) {
                    list_img.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(GosDeviceControlActivity.this, "当前为游客身份，无操作权限！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if (level == 1) {
                    switch (type4_type[number]) {
                        case 0:
                            if (update)
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {//轮询
                                    @Override
                                    public void onClick(View view) {
                                        // lunxun is read but not changed here, so which branch
                                        // runs depends on its value at click time.
                                        if (!lunxun) {
                                            mHandler.post(LunXun);
                                            mHandler.post(lunxun_);
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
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
                                        // Type 0 always writes 1 and type 1 always writes 0; type
                                        // 2 below writes 1 on press and 0 on release.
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
                                        } else {
                                            mHandler.removeCallbacks(LunXun);
                                            mHandler.removeCallbacks(lunxun_);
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
                                    // Returning true consumes the whole gesture, so no click
                                    // listener fires; only DOWN and UP send a write, and other
                                    // actions are consumed without one.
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
                                        // Before polling is toggled, the flow counter is reset and
                                        // the flow and clock runnables are removed.
                                        liu_number = 0;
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
                            else
                                list_img.get(num).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sa1.equals("0"))
                                            type4_i = 1;
                                        else
                                            type4_i = 0;
                                        // Type 3 toggles: content "0" writes 1, any other content
                                        // writes 0.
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
                uodate(num, 0);
                int size1 = getSize(type5_size[number]);
                String color1 = Integer.toHexString(type5_color[number]);
                while (color1.length() < 6) {
                    color1 = "0" + color1;
                }
                if (isqiehuan) {
                    Textview(num, size1, color1);
                    // Only text views built while isqiehuan is true are recorded; stop is the next
                    // free slot of the 50 in stop_tv.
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
                // nei holds the first character of the name as an int, its number, the map key and
                // the flag 0 for the input dialog.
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
                if (type5_type[number] == 6) {//二进制
                    String t = "" + BinToFlaoat(Integer.parseInt(neirong), type5_xiaoshu[number]);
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
                uodate(num, 0);
                if (isqiehuan)
                    Imageview(num);
                else {
                    list_img.get(num).setImageBitmap(bitmap);
                    list_img.get(num).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (!list_img.get(num).isEnabled())
                    list_img.get(num).setEnabled(true);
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
                                    // Unlike the type 4 listeners, the current content is read
                                    // again at click time, so repeated clicks step from the latest
                                    // value.
                                    String su = SA_zdyk.get(number).getNeirong();
                                    int number_ = Integer.parseInt(su);
                                    number_ = number_ + type6_number;
                                    // A sum above type6_max is sent as 65535, not as type6_max;
                                    // with step 5, max 100 and content 98, 65535 is written.
                                    if (number_ > type6_max[number]) {
                                        number_ = 65535;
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
                                    // A result below type6_min is sent as 0; with step 5, min 10
                                    // and content 12, 0 is written.
                                    if (number_ < type6_min[number]) {
                                        number_ = 0;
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

            case 7://时间
                uodate(num, 0);
                int type7_sizes = getSize(type7_size[number]);
                String type7_color = Integer.toHexString(this.type7_color[number]);
                while (type7_color.length() < 6) {
                    type7_color = "0" + type7_color;
                }
                // The clock runnable is posted only when the text view is built, so reusing the
                // view does not post it again.
                if (isqiehuan) {
                    tv_time = Textview(num, type7_sizes, type7_color);
                    mHandler.post(mmRunnable);
                }
                break;
            case 8:
                uodate(num, 0);
                String year = String.valueOf(cal.get(Calendar.YEAR));
                // Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded,
                // so March 5 shows "3" and "5".
                String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String day = String.valueOf(cal.get(Calendar.DATE));
                int type8_sizes2 = getSize(type8_size[number]);
                String type8_color2 = Integer.toHexString(this.type8_color[number]);
                Log.e("颜色111111", ":::" + type8_size[number]);
                while (type8_color2.length() < 6) {
                    type8_color2 = "0" + type8_color2;
                }
                tv_day = Textview(num, type8_sizes2, type8_color2);
                list_tv.get(num).setText(year + "/" + month + "/" + day);
                break;
            case 9:
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so the index is 0 for Sunday through 6;
                // the same index picks the frame and the label.
                uodate(num, (cal.get(Calendar.DAY_OF_WEEK) - 1));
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
                String neirong = SA_zdyk.get(number).getNeirong();
                // The frame index is capped at type10_number - 1; with 4 frames and content 7,
                // Poly gets 3 and 4. Only the upper end is capped.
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
                // NEI holds the first character of the name as an int ('W' gives 87), the number,
                // the map key, the flag 1 and the list number; Duodialog gets the map key as
                // NEI[2].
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
                    uodate(num, 0);
                    Imageview(num).setScaleType(ImageView.ScaleType.FIT_END);
                }

                String neirong1_ = SA_zdyk.get(number).getNeirong();
                // The content is clamped into type16_min..type16_max before it sets the fill size;
                // a non-numeric content makes Integer.valueOf throw.
                if (Integer.valueOf(neirong1_) > type16_max[number])
                    neirong1_ = "" + type16_max[number];
                if (Integer.valueOf(neirong1_) < type16_min[number])
                    neirong1_ = "" + type16_min[number];
                if (type16_fangxiang[number] != 0 && type16_fangxiang[number] != 1) {
                    // The background frame is cropped before uodate(num, 1) replaces bitmap with
                    // the fill frame.
                    Bitmap bb2 = cropBitmap(bitmap, 0, 4);
                    uodate(num, 1);
                    // Directions other than 0 and 1 shrink the fill width; 0 and 1 shrink its
                    // height. The float division keeps fractions, e.g. content 50, max 100 and
                    // width 40 give 20 px.
                    Bitmap bb1 = NcropBitmap(bitmap, (int) ((Float.valueOf(neirong1_) / type16_max[number]) * type_w[num]), type_h[num]);
                    if (type16_fangxiang[number] == 3)
                        bitmap = toConformBitmap(bb2, bb1, 3);
                    else
                        bitmap = toConformBitmap(bb2, bb1, 0);

                } else {
                    Bitmap bb2 = cropBitmap(bitmap, 0, 4);
                    uodate(num, 1);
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
                String neirong2 = SA_zdyk.get(number).getNeirong();
                String name = SA_zdyk.get(number).getName();
                int number2 = SA_zdyk.get(number).getNumber();
                liu_this++;
                // liu_this counts flow blocks as they are built; the key joins name and number,
                // e.g. "D" and 12 give "D12".
                LIU(Liu, name + number2, num, bitmap, neirong2, liu_this);
                uodate(num, 0);
                if (isqiehuan)
                    Imageview(num);
                // liudongkuai is cleared after the first post, so later flow blocks do not post
                // Liu_start again.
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
                // The file name depends on the page number and the widget position, so each GIF on
                // each page has its own file.
                String Address = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _DID + "/Compile/GIF_" + (sendContent) + "_" + num + ".gif";
                if (isqiehuan)
                    Imageview(num);
                // This local file hides the field of the same name; the field is left unchanged
                // here.
                File file = new File(Address);
                // The GIF is written only when no file exists, so a file already present is reused
                // even if _bitmap has changed.
                if (!file.exists()) {
                    Log.e("检查地址", "不存在！");
                    try {
                        writeGIF(_bitmap, Address);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // xiankong[num] of 0 always shows the GIF; otherwise it is visible only while the
                // SA_xk content equals xiankong_type[num].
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
}
