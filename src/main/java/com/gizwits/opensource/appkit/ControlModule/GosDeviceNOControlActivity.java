/*
 * Renders an offline preview of a configured control panel whose pages, controls and images come
 * from binary .xdat files unpacked under AAA/<_MAC>/Compile on external storage. onCreate takes
 * the device from the intent and derives the folder key. initView then loads ControlParam.xdat
 * into type_control and a page image file into type_read, and computes cumulative page ends in
 * mContent. parsing decodes the current page's 256-byte control records into the parallel arrays
 * and the SparseArray address tables, and Picture slices each control's image and hands it to New,
 * which builds views on the FrameLayout. The shared bitmap field carries one control's image from
 * jiequ through cropping to view creation, so those steps must run in that order for each control;
 * download, unzip and error paths report back to the main thread through mHandler messages.
 */
package com.gizwits.opensource.appkit.ControlModule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.GosApplication;
import com.gizwits.opensource.appkit.R;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Only page-switch controls react to taps here; the click, editor and seek-bar callbacks this
 * class registers for have empty bodies, and every control view is created at run time inside the
 * root FrameLayout.
 */
public  class GosDeviceNOControlActivity extends GosBaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Casts a code from the record data to a character, e.g. 0x44 gives 'D'; Address and updizi
     * use it for the one-letter register name.
     */
    public static char backchar(int ascii) {
        return (char) ascii;
    }

    private TextView tv_number, tv_time, tv_day, tv_zhou;
    private ImageView img_btn;
    private ImageView back;
    private GizWifiDevice mDevice;
    /**
     * Cumulative, exclusive end index of each page in global control order: page p covers controls
     * mContent[p-1] up to mContent[p]-1, and page 0 starts at 0. initView sizes it for 100 pages.
     */
    public int[] mContent;
    private boolean iscontent = false;
    private int maxContent = 0;//总界面数
    /**
     * thisContent is zero-based and selects both the mContent range and the 25600-byte page block
     * in type_control; sendContent is kept at thisContent+1 and goes into command strings and GIF
     * file names.
     */
    private int thisContent = 0;//当前界面
    private int sendContent = thisContent + 1;//当前界面

    /**
     * The type_* arrays declared here, together with type_pian and type_da, are indexed by global
     * control index across all pages, while the typeN_* arrays further down are indexed by the
     * page-local number that parsing restarts at 0 for each page.
     */
    public int[] type_type;// 控件类型
    public int[] type_h;// 控件高
    public int[] type_w;// 控件宽
    public int[] type_x;// 控件坐标X
    public int[] type_y;// 控件坐标Y

    /**
     * Indexed by page-local control number; they hold the switch mode and target page read by the
     * page-switch case in New.
     */
    public int[] activity_type;//界面切换类型
    public int[] activity_number;//界面切换页数
    public int[] ye_start;//页面数据切换

    public Button btn;

    public float Height;
    public float Width;
    public FrameLayout layout;
    public Calendar cal;

    /**
     * Whole contents of the current page's image file; type_pian gives each control's start offset
     * into it and type_da its length. It is reloaded on every page switch.
     */
    public byte[] type_read;//图片数据集合
    private Bitmap bitmap;//图片数据
    /**
     * One control's image bytes as cut out by jiequ; Picture decodes them into bitmap, and GIF
     * controls write them to disk unchanged.
     */
    public byte[] _bitmap;//单图片详细数据
    private EditText et_extend_D0;//扩展板第二个数据
    /**
     * list_tv, list_img and list are parallel and indexed by global control index; initView
     * prefills them with null or "0" placeholders so set(i, ...) works, and Imageview and Textview
     * store each new view and mark list with "1".
     */
    private List<TextView> list_tv = new ArrayList<>();//创建动态字符串
    private List<ImageView> list_img = new ArrayList<>();//创建动态图片
    private List<String> list = new ArrayList<>();//创建判断是否输入图片

    /**
     * list_number gathers page-local numbers of controls that both write and watch a value
     * (buttons, meter inputs, animated and multi-state buttons); list_zdyk, list_xk and list_ck
     * gather those with a user address, a display condition and a touch condition. UP_return walks
     * these lists to know which keys to refresh, and parsing only appends to them.
     */
    private List<Integer> list_number = new ArrayList<>();
    private List<Integer> list_zdyk = new ArrayList<>();//用户序号
    private List<Integer> list_xk = new ArrayList<>();//显控序号
    private List<Integer> list_ck = new ArrayList<>();//触控序号

    private Bitmap[] bit = new Bitmap[1024];
    private boolean update = false;
    private Dialog mDialog;//dialog

    /**
     * Display-condition settings per global control: when xiankong is 1 the view is shown only
     * while the SA_xk content equals xiankong_type, as tested in ImgBtn and ImgView.
     */
    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] xiankong_level = new int[1024];
    public int[] xiankong_need = new int[1024];

    /**
     * Touch-condition settings: when chukong is 1 the view is enabled only while the SA_ck content
     * equals chukong_type.
     */
    public int[] chukong = new int[1024];
    public int[] chukong_type = new int[1024];
    public int[] chukong_level = new int[1024];
    public int[] chukong_need = new int[1024];

    public int[] tongzhi = new int[1024];
    public int[] tongzhi_type = new int[1024];

    public int[] type_pian;//图片数据集合
    public int[] type_da;

    /**
     * Each address string is COM, PLC, register letter and decimal address concatenated by
     * Address, e.g. "12D100".
     */
    public String[] xiankong_address = new String[1024];
    public String[] chukong_address = new String[1024];
    public String[] tongzhi_address = new String[1024];

    public String[] type_address = new String[1024];

    /**
     * ControlParam.xdat contents: byte 0 is the page count, and each page owns a 25600-byte block
     * of up to 100 records of 256 bytes. The typeN arrays that follow have 100 slots, one per
     * page-local control number.
     */
    public byte[] type_control;//配置数据集合
    public int[] type1_type = new int[100];
    public int[] type1_number = new int[100];
    public int[] type2_type = new int[100];
    public int[] type2_number = new int[100];
    public int[] type2_size = new int[100];
    public int[] type2_lenght = new int[100];
    public int[] type2_xiaoshu = new int[100];
    public int[] type2_pai = new int[100];
    public int[] type2_tiao = new int[100];
    public int[] type2_color = new int[100];

    public int[] type4_type = new int[100];
    public int[] type4_monitoring = new int[100];
    public int[] type4_is = new int[100];
    public int[] type5_type = new int[100];
    public int[] type5_jinzhi = new int[100];
    public int[] type5_is = new int[100];
    public int[] type5_size = new int[100];
    public int[] type5_lenght = new int[100];
    public int[] type5_xiaoshu = new int[100];
    public int[] type5_pai = new int[100];
    public int[] type5_tiao = new int[100];
    public int[] type5_color = new int[100];
    public int[] type5_check = new int[100];
    public int[] type5_max = new int[100];
    public int[] type5_min = new int[100];
    public String[] type4_xieru = new String[100];
    public String[] type4_jianshi = new String[100];
    public String[] type5_xieru = new String[100];
    public String[] type5_jianshi = new String[100];

    public String[] type6_xieru = new String[100];//用户变量显示控件dizhi
    public String[] type12_xueru = new String[100];
    public String[] type12_jianshi = new String[100];
    public String[] type13_xueru = new String[100];
    public String[] type13_jianshi = new String[100];

    public int[] type6_type = new int[100];
    public int[] type6_lenght = new int[100];
    public int[] type6_xiaoshu = new int[100];
    public int[] type6_gongneng = new int[100];
    public int[] type6_int = new int[100];
    public int[] type6_min = new int[100];
    public int[] type6_max = new int[100];

    public int[] type7_type = new int[100];
    public int[] type7_size = new int[100];
    public int[] type7_testcolor = new int[100];
    public int[] type7_ziti = new int[100];
    public int[] type7_color = new int[100];

    public int[] type8_type = new int[100];
    public int[] type8_size = new int[100];
    public int[] type8_testcolor = new int[100];
    public int[] type8_ziti = new int[100];
    public int[] type8_color = new int[100];

    public int[] type10_type = new int[100];
    public int[] type10_number = new int[100];

    public int[] type11_size = new int[100];
    public int[] type11_lenght = new int[100];
    public int[] type11_pai = new int[100];
    public int[] type11_tiao = new int[100];
    public int[] type11_color = new int[100];

    public int[] type12_size = new int[100];
    public int[] type12_lenght = new int[100];
    public int[] type12_pai = new int[100];
    public int[] type12_tiao = new int[100];
    public int[] type12_color = new int[100];

    public int[] type13_type = new int[100];
    public int[] type13_number = new int[100];

    public int[] type15_size = new int[100];
    public int[] type15_qian = new int[100];
    public int[] type15_bei = new int[100];
    public int[] type15_xian = new int[100];
    public int[] type15_sudu = new int[100];//流动块速度
    public int[] type15_kuandu = new int[100];//流动块宽度

    public int[] type16_size = new int[100];
    public int[] type16_fangxiang = new int[100];
    public int[] type16_liangji = new int[100];

    /**
     * number also serves as the page-local control counter. parsing increments it once per record,
     * and Picture resets it to 0 and increments it in step, so New receives the same key that
     * parsing used for the typeN arrays and SparseArrays.
     */
    public int number = 0;//控件类型数量总数
    /**
     * liu_number counts the flow blocks that parsing finds on this page; liu_this is the key New
     * assigns as it registers them in Liu, starting at 1 so Liu_start can loop from 1 to
     * liu_number.
     */
    public int liu_number = 0;//流动块控件总数

    public int liu_this = 0;//流动块序号
    public int type4_i = 0;
    public boolean RETURN = false;
    public SparseArray<liu> Liu = new SparseArray<>();//流动块

    /**
     * True while a page is being built fresh after a load or a page switch; New then creates new
     * views and wires page-switch taps. Picture sets it false at the end, so a later Picture call
     * on the same page puts new bitmaps into the views already held in list_img.
     */
    private boolean isqiehuan =true;

    private String upURL= "";

    /**
     * _CRC32 supplies the preference key and value stored after a successful download and unzip.
     */
    private String _CRC32 ="";
    public String CRC32 ="";
    public String YKversion ="";
    public String UPtime ="";

    /**
     * Set by YKAddress only when the address file passes its marker check.
     */
    public boolean start_read = false;
    public boolean bao2 = true;
    public boolean bao1 = true;

    private String MAC_is = "";
    private String old_data = "0";
    private List<String> list_d0 = new ArrayList<>();
    //按字节拼接16进制转整数
    private int initNumber(int l, int j) {
        // Reads bytes l to j-1 of type_control as one big-endian unsigned number by concatenating
        // two-digit hex and parsing it in base 16, e.g. bytes 0x01 0x2C give "012c" = 300. A
        // four-byte value above 0x7FFFFFFF, or a range where l >= j, makes Integer.valueOf throw
        // NumberFormatException.
        String text = "";
        for (int i = l; i < j; i++){
            // A single hex digit gets a leading zero so every byte contributes exactly two digits;
            // bytes 0x05 then 0x10 must give "0510", not "510".
            if (Integer.toHexString(type_control[i]&0xFF).length() < 2){
                text = text + "0" + Integer.toHexString(type_control[i]&0xFF);
            }else{
                text = text + Integer.toHexString(type_control[i]&0xFF);
            }
        }
        return Integer.valueOf(text,16);
    }

    /**
     * Logs the path and reports only whether something exists there; a directory at the path also
     * returns true.
     */
    private boolean isFile(String abPath) {
        Log.e("检查地址",abPath);
        File file = new File(abPath);
        if (!file.exists()) // 文件或文件夹不存在
        {
            return false;
        }
        return true;

    }

    public int bao_this = 0;//包序号
    public int bao_zong = 0;//包总数
    public int lenght = 0;//包总长度
    public boolean liudongkuai = false;

    /**
     * Address tables keyed by page-local control number, except zdyk_dizi, which is keyed by
     * record order in YKAddressInfo.xdat. Each entry holds COM, PLC, register letter, address,
     * type and current content text; the content starts as "0" from Address and is replaced by
     * UP_return. SA_xr and SA_js hold write and watch addresses, and SA_xk, SA_ck and SA_tz hold
     * the display, touch and notify addresses.
     */
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<>();
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<>();
    public SparseArray<ZDYK> SA_tz = new SparseArray<>();
    public SparseArray<ZDYK> SA_xr = new SparseArray<>();
    public SparseArray<ZDYK> SA_js = new SparseArray<>();
    //用户地址解析存储
    private void zdyk(SparseArray<ZDYK> sa, int COM, int PLC, String name, int number, String neirong, int type, int key, int listNumber){
        // Full form: stores every field as decoded and replaces any entry already under key, so
        // registering the same control number again overwrites the earlier entry.
        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(COM);
        zdyk.setPLC(PLC);
        zdyk.setNumber(number);
        zdyk.setType(type);
        zdyk.setList_number(listNumber);
        sa.put(key,zdyk);//对应解析时的变量号存储
    }
    /**
     * Short form used by Address: COM, PLC and list number default to 1, and the caller passes "0"
     * as the initial content and 0 as the type.
     */
    private void zdyk(SparseArray<ZDYK> sa, String name, int number,int type,String neirong,int key){
        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(1);
        zdyk.setPLC(1);
        zdyk.setNumber(number);
        zdyk.setType(type);
        zdyk.setList_number(1);
        sa.put(key,zdyk);//对应解析时的变量号存储
    }
    /**
     * Flow-block entry: i is the global control index whose ImageView is animated, bitmap is the
     * uncropped three-frame strip, and neirong is the run flag, where "1" animates.
     */
    private void LIU(SparseArray<liu> sa, String name, int i, Bitmap bitmap,String neirong,int key){
        liu block = new liu();
        block.setI(i);
        block.setName(name);
        block.setBitmap(bitmap);
        block.setNeirong(neirong);
        sa.put(key,block);//对应解析时的流动块号存储
    }
    //新工程文件解析xdat数据包
    private void parsing() throws IOException {
        // Decodes the current page's control records. Each record is 256 bytes inside the page's
        // 25600-byte block, and the offsets below are relative to the record. Bytes 0 and 1 are
        // not read here; for the first record they hold the page count and control count that
        // initView reads. The loop walks global index l over the page's range while number counts
        // 0, 1, 2 within the page, so common arrays are filled by l and typeN arrays by number.
        // Example: with thisContent 1 and mContent {5, 8}, l runs from 5 to 7, index starts at
        // 25600 and number starts at 0.
        int l = 0;
        int j;
        // These counters are reset because parsing runs again on every page switch, and liu_number
        // must count only this page's flow blocks for Liu_start.
        bao_this = 0;
        bao_zong = 0;
        liudongkuai = false;
        liu_number = 0;
        number = 0;
        int index = thisContent*(256*100);
        j = mContent[thisContent];
        Log.e("页面结束位置","--"+j);
        if (1 <= thisContent) {
            l = mContent[thisContent - 1];
        }
        Log.e("页面开始位置","--"+l);
        while (l < j) {
            // Common layout: type at 2; x, y, width and height as two-byte values at 3, 5, 7 and
            // 9; then a four-byte image offset at 11 and a four-byte length at 15, both pointing
            // into the page's image file.
            type_type[l] = initNumber(2 + index, 3 + index);
            type_x[l] = initNumber(3 + index, 5 + index);
            type_y[l] = initNumber(5 + index, 7 + index);
            type_w[l] = initNumber(7 + index, 9 + index);
            type_h[l] = initNumber(9 + index, 11 + index);
            type_pian[l] = initNumber(11 + index, 15 + index);
            type_da[l] = initNumber(15 + index, 19 + index);

            xiankong[l] = initNumber(19+index,20+ index);//仅显示
            xiankong_type[l] = initNumber(20+index,21+ index);
            // Each Address call consumes 7 bytes, so the display address spans 21 to 27; byte 28
            // is skipped, and level and need follow at 29 and 30.
            xiankong_address[l] = Address(21+index, number,SA_xk);
            xiankong_level[l] = initNumber(29+index,30+ index);
            xiankong_need[l] = initNumber(30+index,31+ index);
            if (xiankong[l]==1) {
                list_xk.add(number);
            }

            chukong[l] = initNumber(31+index,32+ index);//触控
            chukong_type[l] = initNumber(32+index,33+ index);
            chukong_address[l] = Address(33+index,number,SA_ck);
            chukong_level[l] = initNumber(40+index,41+ index);
            chukong_need[l] = initNumber(41+index,42+ index);
            if (chukong[l]==1) {
                list_ck.add(number);
            }

            tongzhi[l] = initNumber(42+index,43+ index);//通知
            tongzhi_type[l] = initNumber(43+index,44+ index);
            tongzhi_address[l] = Address(44+index, number,SA_tz);
            //根据匹配类型对预留空间进行解码
            switch (type_type[l]) {
                // Type-specific fields begin at offset 60. Each case also registers the control's
                // address under number in the map that the renderer later reads for that control
                // type.
                case 1:// 循环图片
                    type1_type[number] = initNumber(60+index,61+ index);
                    type1_number[number] = initNumber(61+index,62+ index);
                    type_address[number] = Address(62+index,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 2:// 文本编辑框
                    type2_type[number] = initNumber(60+index,61+ index);
                    type2_number[number] = initNumber(61+index,62+ index);
                    type2_size[number] = initNumber(62+index,63+ index);
                    type2_lenght[number] = initNumber(63+index,64+ index);
                    type2_xiaoshu[number] = initNumber(64+index,65+ index);
                    type2_pai[number] = initNumber(65+index,66+ index);
                    type2_tiao[number] = initNumber(66+index,67+ index);
                    type_address[number]=Address(67+index,number,SA_zdyk);//地址存储
                    // Three bytes give a 24-bit RGB value; New pads its hex form to six digits for
                    // Color.parseColor.
                    type2_color[number] = initNumber(74+index,77+ index);//文本颜色解码
                    list_zdyk.add(number);
                    break;
                case 3:// 界面切换
                    activity_type[number] = initNumber(60+index,61+ index);
                    activity_number[number] = initNumber(61+index,62+ index);
                    break;
                case 4:// 按钮
                    type4_type[number] = initNumber(60+index,61+ index);
                    type4_monitoring[number] = initNumber(61+index,62+ index);
                    type4_is[number] = initNumber(62+index,63+ index);
                    type4_xieru[number] = Address(63+index, number,SA_xr);
                    type4_jianshi[number] = Address(70+index, number,SA_js);
                    list_number.add(number);
                    break;
                case 5:// 仪表输入框
                    type5_type[number] = initNumber(60+index,61+ index);
                    type5_jinzhi[number] = initNumber(61+index,62+ index);
                    type5_is[number] = initNumber(62+index,63+ index);
                    type5_xieru[number] = Address(63+index, number,SA_xr);
                    type5_jianshi[number] = Address(70+index, number,SA_js);
                    list_number.add(number);
                    // The check flag, the minimum at 94 to 97 and the maximum at 101 to 104 feed
                    // the range check in dialog. Size, length, decimals, alignment, padding flag
                    // and a two-byte color follow from 122 to 128.
                    type5_check[number] = initNumber(92+index,93+ index);//允许校验 MAX 101 MIN 94
                    type5_max[number] = initNumber(101+index,105+ index);
                    type5_min[number] = initNumber(94+index,98+ index);
                    type5_size[number] = initNumber(122+index,123+ index);
                    type5_lenght[number] = initNumber(123+index,124+ index);
                    type5_xiaoshu[number] = initNumber(124+index,125+ index);
                    type5_pai[number] = initNumber(125+index,126+ index);
                    type5_tiao[number] = initNumber(126+index,127+ index);
                    type5_color[number] = initNumber(127+index,129+ index);//文本颜色解码
                    break;
                case 6:// 用户变量显示
                    type6_type[number] = initNumber(60+index,61+ index);
                    type6_lenght[number] = initNumber(61+index,62+ index);
                    type6_xiaoshu[number] = initNumber(62+index,63+ index);
                    type6_gongneng[number] = initNumber(63+index,64+ index);
                    type6_int[number] = initNumber(65+index,69+ index);
                    type6_min[number] = initNumber(72+index,76+ index);
                    type6_max[number] = initNumber(79+index,83+ index);
                    type6_xieru[number] = Address(86+index,number,SA_zdyk);//地址存储
                    list_zdyk.add(number);
                    break;
                case 7:// 时钟
                    type7_type[number] = initNumber(60+index,61+ index);
                    type7_size[number] = initNumber(61+index,62+ index);
                    type7_testcolor[number] = initNumber(62+index,63+ index);
                    type7_color[number] = initNumber(63+index,66+ index);
                    type7_ziti[number] = initNumber(66+index,67+ index);
                    break;
                case 8:// 日历
                    type8_type[number] = initNumber(60+index,61+ index);
                    type8_size[number] = initNumber(61+index,62+ index);
                    type8_testcolor[number] = initNumber(62+index,63+ index);
                    type8_color[number] = initNumber(63+index,66+ index);
                    type8_ziti[number] = initNumber(66+index,67+ index);
                    break;
                case 10:// 多态图片
                    type10_type[number] = initNumber(60+index,61+ index);
                    type10_number[number] = initNumber(61+index,62+ index);
                    type_address[number] = Address(62+index,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 11: //用户变量输入框
                    type11_lenght[number] = initNumber(60+index,61+ index);
                    type11_size[number] = initNumber(61+index,62+ index);
                    type11_pai[number] = initNumber(62+index,63+ index);
                    type_address[number] = Address(63+index,number,SA_zdyk);//地址存储
                    type11_color[number] = initNumber(70+index,73+ index);
                    type11_tiao[number] = initNumber(73+index,74+ index);
                    list_zdyk.add(number);
                    break;
                case 12: //动画按钮
                    type12_lenght[number] = initNumber(60+index,61+ index);
                    type12_size[number] = initNumber(80+index,81+ index);
                    type12_pai[number] = initNumber(81+index,82+ index);
                    type12_color[number] = initNumber(77+index,80+ index);
                    type12_tiao[number] = initNumber(82+index,83+ index);
                    // Animated buttons read the write address at 70 and the watch address at 63,
                    // the reverse of plain buttons, which use 63 for write and 70 for watch;
                    // multi-state buttons read their watch address at 62.
                    type12_xueru[number] = Address(70+index, number,SA_xr);
                    type12_jianshi[number] = Address(63+index, number,SA_js);
                    list_number.add(number);
                    break;
                case 13://多状态按钮
                    type13_type[number] = initNumber(60+index,61+ index);
                    type13_number[number] = initNumber(61+index,62+ index);
                    type13_xueru[number] = Address(70+index, number,SA_xr);
                    type13_jianshi[number] = Address(62+index, number,SA_js);
                    list_number.add(number);
                    break;
                case 15:// 流动块
                    // Setting liudongkuai makes New start the Liu_start timer when it reaches this
                    // page's first flow block.
                    liudongkuai = true;
                    liu_number++;
                    type15_size[number] = initNumber(60+index,61+ index);
                    type15_qian[number] = initNumber(61+index,64+ index);
                    type15_bei[number] = initNumber(64+index,67+ index);
                    type15_xian[number] = initNumber(67+index,70+ index);
                    type15_sudu[number] = initNumber(70+index,71+ index);
                    type_address[number] = Address(72+index,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;
                case 16:
                    type16_size[number] = initNumber(60+index,61+ index);
                    type16_fangxiang[number] = initNumber(61+index,62+ index);
                    type16_liangji[number] = initNumber(62+index,63+ index);
                    type_address[number] = Address(63+index,number,SA_zdyk);
                    list_zdyk.add(number);
                    break;

                default:
                    break;
            }
            // Advancing index by exactly 256 moves it to the next record, and l and number advance
            // together so both numbering schemes stay aligned.
            number++;//控件类型数量总数
            l++;
            index+=256;
        }
    }

    // 更新地址用到的内容与key键
    public int[] page = new int[102];
    /**
     * Loads YKAddressInfo.xdat into zdyk_dizi. The printable bytes among the first five must equal
     * the marker tested below, byte 5 gives how many per-page counts follow, and those counts
     * start at byte 6 and are summed into number. Address records then start at byte 112, 8 bytes
     * each, and are keyed 0, 1, 2 in file order. Example: byte 5 = 2 with counts 3 and 4 gives 7
     * records at 112, 120 and so on up to 160. A marker mismatch closes the activity with a
     * message.
     */
    private void YKAddress() {
        try {
            byte[] type_read1 = doRead("YKAddressInfo.xdat");// 打开配置XDAT文件
            String debug = UpdateDizi(type_read1, 0, 5);
            if (debug.equals("YKHMI")) {
                int l = 0;
                int index = initNumber(5,6,type_read1);
                int number = 0;
                for (int i=0;i<index;i++) {
                    page[i] = initNumber(i+6,i+7,type_read1);
                    number+=page[i];
                }
                while (l<number) {
                    updizi(type_read1,zdyk_dizi,112+l*8,l);
                    l++;
                }
                Log.e("下发三", "02300203");
                start_read = true;
            }else {
                ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 每条地址记录占8个字节：COM、PLC、名称字符、4字节地址、类型
    public void updizi(byte[] type_read1, SparseArray<ZDYK> sa, int index, int l) {
        // Record layout: COM at +0, PLC at +1, register letter at +2, four-byte address at +3 to
        // +6, type at +7. The key is the record index l and the list number is l+1, so the start
        // and count passed to UP_return refer to these keys.
        int COMs = initNumber(index, index + 1, type_read1);
        int PLCs = initNumber(index + 1, index + 2, type_read1);
        char x = backchar(initNumber(index + 2, index + 3, type_read1));
        int todz = initNumber(index + 3, index + 7, type_read1);
        int type = initNumber(index + 7, index + 8, type_read1);
        zdyk(sa, COMs, PLCs, x+"", todz, "", type, l, l+1);
    }

    public boolean lunxun = false;
    public boolean XT_this = true;

    /**
     * Keeps only bytes from 33 to 127, which is printable ASCII without the space; bytes above 127
     * are negative as Java bytes and drop out too. The result can therefore be shorter than
     * end-start, e.g. 'A', ' ', 'B' gives "AB".
     */
    private String UpdateDizi(byte[] type_read1,int start,int end) {
        String Dizi = "";
        for (int i=start;i<end;i++){
            if (32<type_read1[i] && type_read1[i]<128){
                Dizi = Dizi+ String.valueOf((char)(Integer.parseInt(String.valueOf(type_read1[i]))));
            }
        }
        return Dizi;
    }
    /*把接收到的用户地址跟存储的地址绑定并重载存储*/
    private void UP_return(int start, int count, byte[] type_read1) {
        // Copies count entries of zdyk_dizi, starting at key start, into local arrays that hold at
        // most 50, so count must not exceed 50 and every key in the range must exist. Entry k then
        // takes its value from the two-byte big-endian word at bytes 2k and 2k+1 of type_read1.
        // Every control whose stored name and number match that entry has its map entry rebuilt
        // under the same key, with that value as the content.
        String names[] = new String[50];
        int numbers[] = new int[50];
        int list_numbers[] = new int[50];
        int COMS[] = new int[50];
        int PLCS[] = new int[50];
        int types[] = new int[50];
        int n = 0;
        for (int index=start;index<start+count;index++) {
            names[n] = zdyk_dizi.get(index).getName();
            numbers[n] = zdyk_dizi.get(index).getNumber();
            list_numbers[n] = zdyk_dizi.get(index).getList_number();
            COMS[n] = zdyk_dizi.get(index).getCOM();
            PLCS[n] = zdyk_dizi.get(index).getPLC();
            types[n] = zdyk_dizi.get(index).getType();
            n++;
        }
        for (int index=0;index<count;index++) {
            // SA_js and SA_xr are checked independently, so a control whose write and watch
            // addresses coincide gets both entries updated with the same value.
            for (int y=0;y<list_number.size();y++) {//判断地址对应
                int  js_i = list_number.get(y);
                if (SA_js.get(js_i).getNumber()==numbers[index] && SA_js.get(js_i).getName().equals(names[index])) {
                    zdyk(SA_js,COMS[index],PLCS[index] ,""+names[index],numbers[index],""+ initNumber(index*2,index*2+2,type_read1),types[index],js_i,list_numbers[index]);
                }
                if (SA_xr.get(js_i).getNumber()==numbers[index] && SA_xr.get(js_i).getName().equals(names[index])) {
                    zdyk(SA_xr,COMS[index],PLCS[index] ,""+names[index],numbers[index],""+initNumber(index*2,index*2+2,type_read1),types[index],js_i,list_numbers[index]);
                }
            }
            for (int y=0;y<list_zdyk.size();y++) {//判断地址对应
                int  js_i = list_zdyk.get(y);
                if (SA_zdyk.get(js_i).getNumber()==numbers[index] && SA_zdyk.get(js_i).getName().equals(names[index])) {
                    zdyk(SA_zdyk,COMS[index],PLCS[index] ,""+names[index],numbers[index],""+initNumber(index*2,index*2+2,type_read1),types[index],js_i,list_numbers[index]);
                }
            }
            for (int y=0;y<list_ck.size();y++) {//判断地址对应
                int  js_i = list_ck.get(y);
                if (SA_ck.get(js_i).getNumber()==numbers[index] && SA_ck.get(js_i).getName().equals(names[index])) {
                    zdyk(SA_ck,COMS[index],PLCS[index] ,""+names[index],numbers[index],""+initNumber(index*2,index*2+2,type_read1),types[index],js_i,list_numbers[index]);
                }
            }
            for (int y=0;y<list_xk.size();y++) {//判断地址对应
                int  js_i = list_xk.get(y);
                if (SA_xk.get(js_i).getNumber()==numbers[index] && SA_xk.get(js_i).getName().equals(names[index])) {
                    zdyk(SA_xk,COMS[index],PLCS[index] ,""+names[index],numbers[index] ,""+initNumber(index*2,index*2+2,type_read1),types[index],js_i,list_numbers[index]);
                }
            }
        }
    }

    // 拼接写入命令字符串
    private String Write_zi(int slot, int value) {
        // Builds a hex command from the fixed prefix "02320", sendContent in hex, slot-1 as two
        // hex digits, "01", the value as four hex digits and then "03". Example: sendContent 1,
        // slot 3 and value 300 give "02320"+"1"+"02"+"01"+"012c"+"03" = "0232010201012c03".
        // Padding only lengthens fields, so a value above 0xFFFF or a page number above 15
        // produces extra digits rather than being truncated.
        String slotHex = Integer.toHexString(slot - 1);
        while (slotHex.length() < 2) {
            slotHex = "0" + slotHex;
        }
        String valueHex = Integer.toHexString(value);
        while (valueHex.length() < 4) {
            valueHex = "0" + valueHex;
        }
        String command = "02320" + Integer.toHexString(sendContent) + slotHex + "01" + valueHex + "03";
        Log.e("下发内容", "::" + command);
        return command;
    }

    // 和校验，补足4位16进制
    private String sumCheck(int sum) {
        // Reduces the sum modulo 65535 and left-pads it to four hex digits, e.g. 70000 leaves
        // 4465, written "1171". A negative sum keeps a negative remainder, and toHexString then
        // gives eight digits.
        String check = Integer.toHexString(sum % 65535);
        while (check.length() < 4) {
            check = "0" + check;
        }
        Log.e("TAG校验", check);
        return check;
    }

    // 解析7字节地址并存入对应集合
    private String Address(int index, int number, SparseArray<ZDYK> sa) {
        // Reads 7 bytes at index: COM, PLC, register letter and a four-byte address. It registers
        // an entry in sa under the page-local number with content "0", and returns the fields
        // concatenated, e.g. COM 1, PLC 2, 'D' and 100 give "12D100". The string has no
        // separators, so different field values can produce the same text.
        int com = initNumber(index, index + 1);
        int plc = initNumber(index + 1, index + 2);
        char name = backchar(initNumber(index + 2, index + 3));
        int address = initNumber(index + 3, index + 7);
        Log.e("Address: NAME", name + "::::" + com + ":::" + plc + ":::" + address);
        zdyk(sa, "" + name, address, 0, "0", number);
        return "" + com + plc + name + address;
    }

    private boolean isFileOK = false;//如果下载完成值为真，或者内存有值则视为ok
    private boolean whatis = true;
    private boolean xiaxian = false;
    /*设置message.what的数据*/
    private enum handler_key {
        /**
         * Messages carry ordinal() as what, and handleMessage maps it back with values()[what], so
         * any what outside 0 to 6 throws ArrayIndexOutOfBoundsException.
         */
        UPDATE_UI, DISCONNECT,showDialog,showUI,showErrorr,zipErrorr,TO
    }
    /**
     * Startup notice that the screen is a preview while the device is offline; both buttons only
     * close the dialog.
     */
    public void dialog() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("注意！")
                .setMessage("当前内容为设备未上线预览控件，除页面按钮其他无功能！！")
                .setIcon(R.drawable.icon)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
            }
        }).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView or Android throws. The whole page
        // load then runs synchronously on the main thread inside initDevice, and the notice dialog
        // appears after it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((GosApplication) getApplicationContext()).activities.add(this);
        setContentView(R.layout.activity_gos_device_control);
        initDevice();
        getResources().getDrawable(R.drawable.common_setting_more)
                .setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        dialog();
    }

    /* 初始化界面*/
    private void initView() throws IOException {
        // Allocates the per-control arrays (1024 controls, 100 pages), reads ControlParam.xdat
        // into type_control and 0000_page.xdat into type_read, and derives mContent from the
        // per-page control counts. It always loads page 0's image file but parses and renders
        // whichever page thisContent selects, which is 0 on first entry.
        isFileOK  = true;//如果下载完成值为真，或者内存有值则视为ok
        layout = (FrameLayout) findViewById(R.id.layout);
        type_read = null;
        _bitmap = null;
        type_control = null;
        type_da = new int[1024];//图片数据集合
        type_pian = new int[1024];//图片数据集合
        type_x = new int[1024];// 控件坐标X
        type_y = new int[1024];// 控件坐标Y
        type_w = new int[1024];// 控件宽
        type_h = new int[1024];// 控件高
        type_type = new int[1024];
        mContent = new int[100];
        activity_type = new int[100];
        activity_number = new int[100];
        ye_start = new int[100];
        //读取界面数量
        doRead("ControlParam.xdat",1);// 打开配置XDAT文件
        //读取每个界面的范围值
        doRead("0000_page.xdat",0);
        // doRead calls finish() through toastExit when a file is missing, so the rest is skipped
        // for a closing activity instead of reading a null type_control.
        if (isFinishing()) return;
        maxContent = initNumber(0,1);//多少个页有
        int j = 0;
        //获取每个页面的范围
        for (int i = 0; i<maxContent;i++) {
            int index = i*(256*100);
            if (i==0) {
                // The byte at offset 1 of each page block plus one is taken as that page's control
                // count, and the ends accumulate. Example: bytes 4 and 2 give mContent {5, 8}, so
                // page 0 covers 0 to 4 and page 1 covers 5 to 7.
                mContent[i] = initNumber(1+index,2+index)+1;
            }else {
                mContent[i] = mContent[i - 1] + initNumber(1+index,2+index)+1;
            }
            // j sums the cumulative ends (5+8 = 13 in the example) rather than taking only the
            // last one, so the placeholder lists get at least as many slots as the highest global
            // index needs.
            j+=mContent[i];
        }
        for (int i = 0;i<j;i++) {
            list.add("0");
            list_img.add(null);
            list_tv.add(null);
        }
        Log.e("总页面数","是："+maxContent);
        //进行解码显示界面默认是第一个
        parsing();
        if (thisContent==0) {
            Picture(0,mContent[thisContent]);
        }else {
            Picture(mContent[thisContent-1],mContent[thisContent]);
        }
    }

    /* 初始化设备*/
    private void initDevice() {
        // The device comes from the "GizWifiDevice" intent extra. Characters 44 to 65 of its
        // toString() become _MAC, the folder name under AAA, and a shorter string makes substring
        // throw. An IOException from initView is only logged.
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        _MAC = mDevice.toString().substring(44,66);
        Log.i("Apptest1", _MAC);
        try {
            initView();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* 初始化事件*/
    private void initEvent() {
    }

    @Override
    protected void onPause() {
        Log.e("返回键调用顺序","onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock and flow-block loops, which otherwise repost themselves indefinitely and
        // keep updating views of the destroyed activity.
        mHandler.removeCallbacks(mmRunnable);
        mHandler.removeCallbacks(Liu_start);
    }
    private Runnable mmRunnable = new Runnable() {
        @Override
        public void run() {
            // "hh" is the 12-hour field, so 13:05 shows as 01:05. The runnable runs on mHandler's
            // main thread and reschedules itself every second until it is removed.
            CharSequence dateFormat = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(dateFormat);
            mHandler.postDelayed(mmRunnable, 1000);
        }
    };
    private Runnable xingtiao = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(xingtiao,15000);
        }
    };
    private int[] Liu_int = new int[20];
    private Runnable Liu_start = new Runnable() {//流动块开始运行
        @Override
        public void run() {
            // Walks flow-block keys 1 to liu_number. Blocks whose content is "1" advance their
            // frame counter 0, 1, 2, 0 and show that third of their stored strip. Liu_int has 20
            // slots, so keys must stay at or below 19. The loop repeats every 800 ms.
            for (int index=1;index<=liu_number;index++) {
                String neriong = Liu.get(index).getNeirong();
                int i = Liu.get(index).getI();
                Bitmap liu_bitmap = Liu.get(index).getBitmap();
                if (neriong.equals("1")) {
                    if (Liu_int[index]>=2) {
                        Liu_int[index] = 0;
                    }else {
                        Liu_int[index] += 1;
                    }
                    list_img.get(i).setImageBitmap(update(Liu_int[index],liu_bitmap));
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            mHandler.postDelayed(Liu_start,800);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
        }
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        switch (seekBar.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            default:
                break;
        }

    }
    
    /**
     * Each exit helper shows a short toast and then calls finish(); the toast stays visible after
     * the activity closes.
     */
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, "设备无响应，请检查设备是否正常工作", Toast.LENGTH_SHORT).show();
        finish();
    }
    private void NOAndExit() {
        Toast.makeText(this, "未下载或解压配置文件失败，连接断开！", Toast.LENGTH_SHORT).show();
        finish();
    }
    private void YONGHUExit() {
        Toast.makeText(this, "连接人数超出范围，强制退出！", Toast.LENGTH_SHORT).show();
        finish();
    }
    private void toastDeviceDisconnectAndExit() {
        Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }
    private void ZDYKExit(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * choose always returns null and send always returns false, whatever the argument.
     */
    private byte[] choose(int i) {
        switch (i) {
            default:
                return null;
        }
    }

    private boolean send(int i) {
        switch (i) {
            default:
                return false;
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must either download
     * or leave through NOAndExit.
     */
    private void showDialogUpdate(String uri){
        AlertDialog.Builder builder=new AlertDialog.Builder(GosDeviceNOControlActivity.this);
        builder.setTitle("下载组态工程")
                .setIcon(R.drawable.icon)
                .setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）")
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadNewVersionProgress(uri);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                    NOAndExit();
            }
        });
        AlertDialog dialog =builder.create();
        dialog.setCancelable(false);
        if(!dialog.isShowing())
        {
            dialog.show();
        }
    }
    //解压zip文件
    public boolean unZip(File file, String password, String destination)
            throws IOException {
        // Sets a password only when the archive is encrypted and a non-empty password is given,
        // and extracts only after entriesInside accepts every entry. Returns false on a
        // ZipException or a rejected entry; an IOException from resolving canonical paths
        // propagates to the caller.
        boolean ok = true;
        try {
            ZipFile zipFile = new ZipFile(file + "");
            if (zipFile.isEncrypted() && password != null && password.isEmpty() == false) {
                zipFile.setPassword(password);
            }
            if (!entriesInside(zipFile, destination)) {
                return false;
            }
            zipFile.extractAll(destination);
        } catch (ZipException e) {
            ok = false;
            e.printStackTrace();
        }
        return ok;
    }
    // 检查压缩包内每个条目都位于解压目录之内
    private boolean entriesInside(ZipFile zipFile, String destination) throws ZipException, IOException {
        // Resolves each entry name against the canonical destination and accepts it only if it
        // equals the base or lies under the base plus a separator. Example, with base /s/AAA/m:
        // "x/a.xdat" passes, while "../b" resolves to /s/AAA/b and fails; the separator suffix
        // also stops /s/AAA/mx from matching. A null header list is accepted.
        String base = new File(destination).getCanonicalPath();
        List headers = zipFile.getFileHeaders();
        if (headers == null) {
            return true;
        }
        for (Object header : headers) {
            String target = new File(base, ((FileHeader) header).getFileName()).getCanonicalPath();
            if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                return false;
            }
        }
        return true;
    }
    /*下载页面文件*/
    public File file ;
    /**
     * The progress dialog is shown on the calling thread, while download and unzip run on a new
     * thread. Follow-up UI work goes through mHandler messages, so initView runs on the main
     * thread.
     */
    private void loadNewVersionProgress(final String uri) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    file = getFileFromServer(uri,pd,_MAC);
                    // Waits three seconds after the download before unzipping into AAA/<_MAC>. The
                    // CRC key is stored and upURL is cleared only when unzip succeeds; a failed
                    // unzip or any exception ends in showErrorr.
                    sleep(3000);

                    pd.dismiss(); //结束掉进度条对话框
                    boolean ok = unZip(file,"ykhmi2019android",Environment.getExternalStorageDirectory()+"/AAA/"+_MAC);
                    if (ok) {
                        spf.edit().putString("CRC"+_CRC32, _CRC32).commit();//存储CRC
                        upURL = "";
                            mHandler.sendEmptyMessage(handler_key.showUI.ordinal());

                    }else {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                    }
                } catch (Exception e) {
                    pd.dismiss();
                    mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Asks for the outer archive's password. On success it extracts the inner ZDYK.zip from the
     * same folder with a built-in password and rebuilds the page through initView. A wrong
     * password reopens this dialog with the same file, so the user retries until it is correct or
     * cancels.
     */
    private void showUpdateZip(final File zipFile){
        final EditText input = new EditText(this);
        AlertDialog.Builder builder=new AlertDialog.Builder(GosDeviceNOControlActivity.this);
        builder.setTitle("解压配置文件")
                .setIcon(R.drawable.icon)
                .setMessage("请输入解压密码")
                .setView(input)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (unZip(zipFile,input.getText().toString(),Environment.getExternalStorageDirectory()+"/AAA/"+_MAC)){
                                File file = new File(Environment.getExternalStorageDirectory()+"/AAA/"+_MAC+"/ZDYK.zip");
                                boolean ok = unZip(file,"ykhmi2019android",Environment.getExternalStorageDirectory()+"/AAA/"+_MAC);
                                try {
                                    initView();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                Toast.makeText(GosDeviceNOControlActivity.this, "输入密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                showUpdateZip(zipFile);
                            }
                        } catch (IOException e) {
                            mHandler.sendEmptyMessage(handler_key.zipErrorr.ordinal());
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                 NOAndExit();
            }
        });
        AlertDialog dialog =builder.create();
        dialog.show();
    }

    private int sendthis = 0;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread that created the activity. UPDATE_UI and TO fall to default
            // and do nothing, and the error cases show a long toast before exiting through
            // toastDeviceDisconnectAndExit.
            final handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog://弹窗更新
                    showUpdateZip(file);
                    break;
                case showUI://解析UI
                    try {
                        initView();
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                    }
                    break;
                case showErrorr://文件下载错误
                    Toast.makeText(GosDeviceNOControlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                case zipErrorr://解压失败
                    Toast.makeText(GosDeviceNOControlActivity.this, "解压错误", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                default:
                    break;
            }
        }
    };
    /*下载工程文件到外部存储*/
    public static File getFileFromServer(String path,ProgressDialog pd,String mac) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Streams the URL into AAA/<mac>ZDYK.zip, a file beside the extraction folder rather
            // than inside it, and updates the progress bar after each chunk of up to 1024 bytes.
            // Returns null when external storage is not mounted. The AAA folder must already
            // exist, otherwise FileOutputStream throws. Streams and connection are closed in
            // finally on every path, and getContentLength gives -1 when the server sends no
            // length.
            URL url = new URL(path);
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                //获取到文件的大小
                pd.setMax(conn.getContentLength());
                is = conn.getInputStream();
                long now = System.currentTimeMillis();
                File file = new File(Environment.getExternalStorageDirectory()+"/AAA",mac+"ZDYK.zip");
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len ;
                int total=0;
                while((len =bis.read(buffer))!=-1){
                    fos.write(buffer, 0, len);
                    total+= len;
                    pd.setProgress(total);
                }
                return file;
            } finally {
                if (fos != null) fos.close();
                if (is != null) is.close();
                conn.disconnect();
            }

        } else {
            return null;
        }
    }
    /**
     * Folder key set once in initDevice; the download, extraction, file-read and GIF cache paths
     * are all built on it.
     */
    public String _MAC = "";

    /**
     * Maps size codes 0 to 5 onto 36 to 86 sp in steps of 10; any other value is used directly as
     * the sp size, e.g. 3 gives 66 and 20 stays 20.
     */
    private int getSize(int number) {
        if (number==0) {
            return 36;
        }else if (number==1) {
            return 46;
        }else if (number==2) {
            return 56;
        }else if (number==3) {
            return 66;
        }else if (number==4) {
            return 76;
        }else if (number==5) {
            return 86;
        }
        return number;
    }

    /**
     * Builds the view for global control i, whose page-local key is num, from the bitmap Picture
     * has just decoded. When isqiehuan is true it creates new views; otherwise it sets the new
     * bitmap on the view already in list_img. Controls with a display or touch condition call
     * ImgView or ImgBtn last, so the state reflects current map content.
     */
    public void New(final int i, final int num) {//显示页内容
        switch (type_type[i]) {
            case 0:// 背景
                if (isqiehuan) {
                    // update with type 0 falls to its default branch, so the background stays
                    // uncropped. Width and Height become screen pixels per design unit, e.g. a
                    // 1080x1920 screen and a 540x960 background give 2.0 for both. Every later
                    // control is scaled by these factors, so the background record must come
                    // before the other controls of the page.
                    update(i,0);
                    WindowManager wm =(WindowManager) GosDeviceNOControlActivity.this.getSystemService(GosDeviceNOControlActivity.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    Height = (float) height / type_h[i];//生成图片高度
                    Width = (float) width / type_w[i];//生成图片宽度
                    if (isqiehuan) {
                        Imageview(i,width,height);
                    }else {
                        list_img.get(i).setImageBitmap(bitmap);
                        list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                }
                break;
            case 1:// 循环图片
                // Loop pictures have 4 stacked frames; content "0" shows frame 2 and any other
                // content shows frame 0.
                if (SA_zdyk.get(num).getNeirong().equals("0")) {
                    update(i,2);
                }else {
                    update(i,0);
                }
                if (isqiehuan) {
                    Imageview(i);
                }else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i),i,num);
                break;
            case 2://数据显示-普通：表现为数字label
                update(i,0);
                int size = getSize(type2_size[num]);
                // The color is left-padded to six hex digits, e.g. 0xFF becomes "0000ff", because
                // Color.parseColor needs #RRGGBB.
                String color = Integer.toHexString(type2_color[num]);
                for (int b =0;color.length()<6;b++) {
                    color = "0" + color;
                }
                tv_number = Textview(i,size,color);
                int type2_number1 = type2_number[num];
                list_tv.get(i).setText(SA_zdyk.get(num).getNeirong());
                ImgView(list_tv.get(i),i,num);
                break;
            case 3:// 界面切换
                update(i,0);
                int Diz = activity_type[num];
                if (isqiehuan) {
                    Imageview(i);
                }else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImageView img_btn = list_img.get(i);
                ImgBtn(list_img.get(i),i,num);
                // iscontent mirrors isqiehuan at the moment Picture called New, so the tap
                // listener is attached only while views are built fresh.
                if (iscontent) {//判断是否可操作
                    switch (Diz){
                        case 0://智能界面切换
                        case 1://上一层切换
                        case 2://下一层切换
                        case 3://顶层界面切换
                            img_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // thisContent takes whatever pageFor returns for the mode,
                                    // target page, current page and page count. Only the image
                                    // file is reloaded, because type_control already holds every
                                    // page's records from initView and parsing simply moves to the
                                    // new block. File names use four digits for pages 0 to 99,
                                    // e.g. page 3 gives 0003_page.xdat and page 12 gives
                                    // 0012_page.xdat. Old views are removed before Picture adds
                                    // the new page.
                                    thisContent = pageFor(Diz, activity_number[num], thisContent, maxContent);
                                    sendContent = thisContent + 1;
                                    isqiehuan = true;
                                    Log.e("当前页面", "是:" + thisContent);
                                    try {
                                        if (thisContent<10) {
                                            doRead("000" + thisContent+"_page.xdat",0);
                                        }else {
                                            doRead("00" + thisContent+"_page.xdat",0);
                                        }
                                        parsing();
                                        layout.removeAllViews();
                                        if (thisContent==0) {
                                            Picture(0,mContent[thisContent]);
                                        }else {
                                            Picture(mContent[thisContent-1],mContent[thisContent]);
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
                    }
                }
                break;

            case 4:// 按钮
                // Buttons show frame 2 of 4 while their watch content is "0", and frame 0
                // otherwise.
                if (SA_js.get(num).getNeirong().equals("0")) {
                    update(i,2);
                }else {
                    update(i,0);
                }
                if (isqiehuan) {
                    Imageview(i);
                }else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }

                int id = SA_xr.get(num).getList_number();//获取写入冲突比对
                update = false;
                // The update flag is raised only when the write address has register letter B or W
                // and address 4000. Every button render clears it first, so it reflects the last
                // button built.
                if ((SA_xr.get(num).getName().equals("B") || SA_xr.get(num).getName().equals("W")) && SA_xr.get(num).getNumber() == 4000) {
                    update = true;//设置下发判断
                }
                ImgBtn(list_img.get(i),i,num);
                break;
            case 5:// 仪表输入框
                update(i,0);
                int type5_size_ = getSize(type5_size[num]);
                String color5 = Integer.toHexString(type5_color[num]);
                for (int b =0;color5.length()<6;b++) {
                    color5 = "0" + color5;
                }
                if (isqiehuan) {
                    tv_number = Textview(i,type5_size_,color5);
                }
                int type5_lenght1 = type5_lenght[num];
                String number5 = SA_js.get(num).getNeirong();
                // With the padding flag set, the watched value is left-padded with zeros to the
                // configured length, e.g. length 4 and "7" give "0007"; longer values are left as
                // they are.
                if (type5_tiao[num] == 1) {
                    while (number5.length()<type5_lenght1) {
                        number5 = "0" + number5;
                    }
                    list_tv.get(i).setText(number5);
                }
                list_tv.get(i).setText(number5);
                ImgBtn(list_tv.get(i),i,num);
                break;

            case 6:// 用户变量显示
                update(i,0);
                if (isqiehuan) {
                    Imageview(i);
                }else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgBtn(list_img.get(i),i,num);
                break;
            case 7:// 时钟
                update(i,0);
                int size7 = getSize(type7_size[num]);
                String color7 = Integer.toHexString(type7_color[num]);
                for (int b =0;color7.length()<6;b++) {
                    color7 = "0" + color7;
                }
                if (isqiehuan) {
                    tv_time = Textview(i,size7,color7);
                    // Removing the runnable before posting it keeps a single clock loop when the
                    // page is rebuilt, and the loop writes to the latest tv_time.
                    mHandler.removeCallbacks(mmRunnable);
                    mHandler.post(mmRunnable);
                }
                break;
            case 8:// 日历
                update(i,0);
                String year = String.valueOf(cal.get(Calendar.YEAR));//获取系统的年
                // Calendar.MONTH counts from 0, hence the +1. The parts are not zero-padded, and
                // cal was set to GMT+8 in Picture.
                String month = String.valueOf(cal.get(Calendar.MONTH)+1);//获取系统月份
                String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));//获取系统日期
                int size8 = getSize(type8_size[num]);
                String color8 = Integer.toHexString(type8_color[num]);
                Log.e("颜色111111", ":::"+type8_size[num]);
                for (int b =0;color8.length()<6;b++) {
                    color8 = "0" + color8;
                }
                tv_day = Textview(i,size8,color8);
                list_tv.get(i).setText(year+"/"+month+"/"+day);
                break;
            case 9:// 星期
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one selects frame 0 to 6
                // of a 7-frame strip and the matching Chinese weekday label.
                update(i,cal.get(Calendar.DAY_OF_WEEK)-1);
                tv_zhou = Textview(i,30,"000000");//以下判断为中文
                switch (cal.get(Calendar.DAY_OF_WEEK)-1){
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
            case 10:// 多态图片
                String number = SA_zdyk.get(num).getNeirong();
                // The state is clamped to the last frame, e.g. 4 frames and content "6" show frame
                // 3. Non-numeric content makes Integer.valueOf throw NumberFormatException.
                if (Integer.valueOf(number)>=type10_number[num]) {
                    Poly(type10_number[num]-1,type10_number[num]);
                }else {
                    Poly(Integer.valueOf(number),type10_number[num]);
                }
                if (isqiehuan) {
                    Imageview(i);
                }else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i),i,num);
                break;

            case 13://多状态按钮
                String number13 = SA_js.get(num).getNeirong();
                if (Integer.valueOf(number13)>=type13_number[num]) {
                    Poly(type13_number[num]-1,type13_number[num]);
                }else {
                    Poly(Integer.valueOf(number13),type13_number[num]);
                }
                if (isqiehuan) {
                    Imageview(i);
                }else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }

                ImgBtn(list_img.get(i),i,num);
                break;
            case 15:// 流动块
                String liu_neirong = SA_zdyk.get(num).getNeirong();
                String Liu_name = SA_zdyk.get(num).getName();
                int Liu_number = SA_zdyk.get(num).getNumber();

                // Keys start at 1 because liu_this is incremented first. The block is registered
                // with the still uncropped three-frame bitmap before update crops frame 0 for the
                // static view, which is why Liu_start can later cut any frame from it.
                liu_this++;

                LIU(Liu,Liu_name+Liu_number,i,bitmap,liu_neirong,liu_this);
                update(i,0);
                if (isqiehuan) {
                    Imageview(i);
                }
                // liudongkuai is cleared after posting, so only the page's first flow block starts
                // the timer, and that timer then animates all of the page's flow blocks.
                if (liudongkuai) {
                    mHandler.removeCallbacks(this.Liu_start);
                    mHandler.post(this.Liu_start);
                    liudongkuai = false;
                }
                ImgView(list_img.get(i),i,num);
                break;
            case 18:
                if (isqiehuan) {
                    Imageview(i);
                }
                break;
            case 29:// GIF图片，首次使用时写入文件再加载
                // GIF bytes are cached as GIF_<page>_<index>.gif under Compile and written only
                // when the file does not exist yet, so later renders load the file through Glide.
                // With a display condition set, the view stays INVISIBLE unless the watched
                // content equals xiankong_type.
                String gifPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AAA/"+_MAC+"/Compile/GIF_"+sendContent+"_"+i+".gif";
                if (isqiehuan) {
                    Imageview(i);
                }
                File gifFile = new File(gifPath);
                if (!gifFile.exists()) {
                    Log.e("检查地址", "不存在！");
                    try {
                        writeGIF(_bitmap, gifPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (xiankong[i] == 0) {
                    Glide.with(this).load(gifFile).into(list_img.get(i));
                } else if (SA_xk.get(num).getNeirong().equals(""+xiankong_type[i])) {
                    list_img.get(i).setVisibility(View.VISIBLE);
                    Glide.with(this).load(gifFile).into(list_img.get(i));
                } else {
                    list_img.get(i).setVisibility(View.INVISIBLE);
                }
                ImgBtn(list_img.get(i),i,num);
                break;
            default:
                break;
        }
    }
    /**
     * Content strings are parsed with Integer.parseInt, so map entries must hold numeric text;
     * Address seeds them with "0". Hidden views use GONE and take no layout space, and the touch
     * condition only toggles the enabled state.
     */
    public void ImgBtn(View view, int i, int num) {//仅显示加可操作
        if (xiankong[i] == 1) {
            if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (chukong[i] == 1) {
            if (chukong_type[i] != Integer.parseInt(SA_ck.get(num).getNeirong())) {
                view.setEnabled(false);
            }else {
                view.setEnabled(true);
            }
        }
    }
    /**
     * Display-only variant of ImgBtn: it applies visibility but never changes the enabled state,
     * and is used by controls that take no taps.
     */
    public void ImgView(View view, int i, int num) {//仅显示
        if (xiankong[i] == 1) {
            if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the byte array into the file at path in 1024-byte chunks, replacing any existing
     * file; both streams are closed in finally even when writing fails.
     */
    public void writeGIF(byte[] data, String path) throws IOException {
        // path是String类型字符串，表示这个文件的路径
        OutputStream outStream = new FileOutputStream(path);
        // 创建一个InputStream对象，加载需要存储的内容，其中data是byte类型，表示需要存储的内容
        InputStream inStream = new ByteArrayInputStream(data);
        // 创建一个byte类型的buffer字节数组，用于存放每次需要写出的数据
        byte[] buffer = new byte[1024];
        // 从流读到缓冲区
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                // 从缓冲区写到输出流
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
            outStream.close();
        }
    }
    /**
     * Places the view using design coordinates scaled by Width and Height, e.g. a factor of 2 with
     * x 10 and width 100 gives a left margin of 20 and a width of 200. It shows the shared bitmap
     * field, registers the view in list_img and marks list with "1".
     */
    private ImageView Imageview(int i){//将图片显示到控件
        img_btn = new ImageView(this);
        img_btn.setId(i);
        list_img.set(i,img_btn);
        list.set(i,"1");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(Width*type_w[i]), (int) (Height * type_h[i]));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = (int) (type_x[i] * Width);
        params.topMargin = (int) (type_y[i] * Height);
        img_btn.setImageBitmap(bitmap);
        img_btn.setId(i);
        layout.addView(img_btn, params);
        return img_btn;
    }

    /**
     * Background variant: fills the whole screen from the top-left corner and stretches the image
     * with FIT_XY regardless of its aspect ratio.
     */
    private ImageView Imageview(int i,int width,int height){//将图片显示到控件
        img_btn = new ImageView(this);
        img_btn.setId(i);
        list_img.set(i,img_btn);
        list.set(i,"1");
        Log.e("手机尺寸", "高:"+height+"；宽:"+width);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = 0;
        params.topMargin = 0;
        img_btn.setImageBitmap(bitmap);
        img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn.setId(i);
        layout.addView(img_btn, params);
        return img_btn;
    }

    /**
     * Uses the same geometry as Imageview, sets the control's image as the background, centers the
     * text and sizes it in sp. color must be exactly six hex digits, otherwise Color.parseColor
     * throws IllegalArgumentException.
     */
    private TextView Textview(int i, int size,String color) {//显示文字
        tv_number = new TextView(this);
        tv_number.setId(i);
        list_tv.set(i,tv_number);
        list.set(i,"1");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (Width * type_w[i]),(int) (Height * type_h[i]));
        params.gravity = Gravity.TOP | Gravity.LEFT;// 显示在屏幕的左上角
        params.leftMargin = (int) (type_x[i] * Width);
        params.topMargin = (int) (type_y[i] * Height);
        tv_number.setBackground(new BitmapDrawable(bitmap));
        tv_number.setTextColor(Color.parseColor("#"+color));
        tv_number.setGravity(Gravity.CENTER);//居中对齐
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        layout.addView(tv_number, params);
        return tv_number;
    }

    /**
     * Renders global controls start to end-1. number restarts at 0 so New receives the page-local
     * keys that parsing used, and liu_this restarts so flow-block keys begin at 1. For each
     * control, jiequ cuts its bytes, they are decoded into bitmap, and New then consumes that
     * bitmap. The isFinishing check stops the loop once jiequ has closed the activity over a bad
     * offset, and isqiehuan is cleared at the end so later calls update the existing views.
     */
    private void Picture(int start,int end) {
        number = 0;
        liu_this=0;
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i=start;i<end;i++) {
            jiequ(type_pian[i],type_da[i]);
            if (isFinishing()) return;
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);
            iscontent = false;
            if (isqiehuan) {
                iscontent = true;
            }
            New(i,number);//执行每个图片步骤
            number++;
        }
        isqiehuan = false;
        if (XT_this) {
            XT_this = false;
        }
    }

    // 递归查找是否存在标记为"1000"的子控件
    private Boolean getChildA(View view) {
        // Returns true once any descendant at any depth has the tag "1000". A later child cannot
        // reset it, because the short-circuit keeps result true once found is true; a plain View
        // returns false.
        Boolean found = false;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                Object tag = child.getTag();
                boolean result = true;
                if (tag != null && String.valueOf(child.getTag()).equals("1000")) {
                    Log.i("已存在", String.valueOf(child.getTag()));
                    found = true;
                }
                if (!found && !getChildA(child)) {
                    result = false;
                }
                found = result;
            }
        }
        return found;
    }

    /**
     * Allocates da bytes and copies da-8 bytes starting 8 bytes past the offset, skipping an
     * 8-byte header, so the last 8 bytes of _bitmap stay zero. Example: pian 1000 and da 5008 copy
     * type_read[1008..6007] into _bitmap[0..4999]. A range past the end of type_read, or da below
     * 8, throws inside the try and closes the activity.
     */
    public void jiequ(int pian,int da) {
        _bitmap = null;
        _bitmap = new byte[da];//单图片详细数据
        try {
            System.arraycopy(type_read, pian+8, _bitmap, 0, da-8);//原头8个字节不处理
        }catch (Exception e){
            ZDYKExit("读取图片失败");
        }
    }
    /*流动块按帧切图*/
    private Bitmap update(int i, Bitmap source) {
        // Flow-block frames: returns one of three equal horizontal bands of the source, as used by
        // Liu_start.
        return cropBitmap(source,i,3);
    }
    // 根据控件类型按状态切图
    private void update(int i, int row) {
        // Replaces the shared bitmap with one band of its image, with the band count chosen by
        // control type: 4 for loop pictures and buttons, 2 for page switches and type 6, 3 for
        // flow blocks, and 7 for the weekday and types 10, 16 and 17. All other types, including
        // the background and text controls, keep the whole image.
        switch (type_type[i]) {
            case 1:
                bitmap = cropBitmap(bitmap,row,4);
                break;
            case 3:
                bitmap = cropBitmap(bitmap,row,2);
                break;
            case 4:
                bitmap = cropBitmap(bitmap,row,4);
                break;
            case 6:
                bitmap = cropBitmap(bitmap,row,2);
                break;
            case 9:
                bitmap = cropBitmap(bitmap,row,7);
                break;
            case 10:
                bitmap = cropBitmap(bitmap,row,7);
                break;
            case 15:
                bitmap = cropBitmap(bitmap,row,3);
                break;
            case 16:
                bitmap = cropBitmap(bitmap,row,7);
                break;
            case 17:
                bitmap = cropBitmap(bitmap,row,7);
                break;
            default:
                break;
        }
    }

    /*多态暂时使用此方法后期优化*/
    private void Poly(int num,int total) {
        // Cuts band num out of total equal bands; callers clamp num to total-1 beforehand.
        bitmap = cropBitmap(bitmap,num,total);
    }
    // 图片纵向等分后取第row份
    private Bitmap cropBitmap(Bitmap source,int row,int parts) {
        // Band height uses integer division and y is row times that height, e.g. 400 px and 4
        // parts give band 2 at y 200 with height 100; leftover pixel rows at the bottom are
        // dropped. row must be below parts, otherwise createBitmap throws
        // IllegalArgumentException.
        int w =  source.getWidth(); // 得到图片的宽，高
        int h =  source.getHeight()/parts;
        int retX = 0;
        int retY = h*row;
        return Bitmap.createBitmap(source, retX, retY, w, h, null, false);
    }
    /**
     * Maps states 0 to 7 onto five drawables, with 2/3, 4/5 and 6/7 sharing one; any other state
     * leaves btn unchanged. btn must be non-null.
     */
    private void showSignal(int state){
        Log.e("showSignal: ","::"+state);
        switch(state){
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
            default:
                break;
        }
    }
    //弹出式窗口
    @SuppressLint("ResourceAsColor")
    public boolean dialog(int lx, final int MaxLength , int tvIndex, final int function, final int[] num) {
        // Shows an input dialog. lx restricts keys to decimal (0), hex (1) or octal (2), and any
        // other value allows any text. On OK or IME Done, text longer than MaxLength shows an
        // error; when type5_check[num[2]] is 1, the text is parsed in the same radix and checked
        // against type5_min and type5_max. Valid input is written into list_tv at tvIndex, where 0
        // means close without writing. num needs at least 3 elements, and other IME actions just
        // close the dialog.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        View view = View.inflate(this,R.layout.dialog,null);
        dlg.setView(view);
        dlg.show();//在按键响应事件中显示此对话框

        final EditText et_Top = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(et_Top);
        final TextView et_name = (TextView) view.findViewById(R.id.et_pwd);
        Button btn_OK = (Button) view.findViewById(R.id.btn_login);
        Button btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
        //根据不同文本内容显示不同的键盘

        if (lx==0) {//数字键盘
            et_Top.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }else if (lx == 1) {
            et_Top.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        }else if (lx == 2) {
            et_Top.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }

        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Data = et_Top.getText().toString();
                Log.e("数据长度", "数据内容"+Data);
                if (Data.length()>MaxLength) {//大于宽度
                    et_name.setText("超出最大长度");
                }else {
                    if (type5_check[num[2]]==1) {
                        int max = type5_max[num[2]];
                        int min = type5_min[num[2]];
                        int number;
                        try {
                            // Unparsable text, including an empty field, returns without a message
                            // and leaves the dialog open. Example: lx 1 and "1F" give 31, and with
                            // min 0 and max 20 the message shows (0~20).
                            number = Integer.parseInt(Data, lx == 1 ? 16 : lx == 2 ? 8 : 10);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (number>max || number<min) {
                            et_name.setText("超出取值范围("+min+"~"+max+")");
                        }
                        else {
                            if (tvIndex == 0) {
                                dlg.dismiss();
                            } else {
                                list_tv.get(tvIndex).setText(Data);
                                dlg.dismiss();
                            }
                        }
                    }else {
                        if (tvIndex == 0) {
                            dlg.dismiss();
                        } else {
                            list_tv.get(tvIndex).setText(Data);
                            dlg.dismiss();
                        }
                    }

                }
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        et_Top.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        String Data = et_Top.getText().toString();
                        Log.e("数据长度", "数据内容"+Data+":::长度："+Data.length()+"::x限制长度：："+MaxLength);
                        if (Data.length()>MaxLength) {//大于宽度
                            et_name.setText("超出最大长度");
                        }else {
                            if (type5_check[num[2]]==1) {
                                int max = type5_max[num[2]];
                                int min = type5_min[num[2]];
                                int number;
                                try {
                                    number = Integer.parseInt(Data, lx == 1 ? 16 : lx == 2 ? 8 : 10);
                                } catch (NumberFormatException e) {
                                    return true;
                                }
                                if (number>max || number<min) {
                                    et_name.setText("超出取值范围("+min+"~"+max+")");
                                }
                                else {
                                    if (tvIndex == 0) {
                                        dlg.dismiss();
                                    } else {
                                        list_tv.get(tvIndex).setText(Data);
                                        dlg.dismiss();
                                    }
                                }
                            }else {
                                if (tvIndex == 0) {
                                    dlg.dismiss();
                                } else {
                                    list_tv.get(tvIndex).setText(Data);
                                    dlg.dismiss();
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
    //双输入弹出式窗口
    @SuppressLint("ResourceAsColor")
    public boolean Duodialog(int lx, final int MaxLength , int tvIndex, final int[] num) {
        // Same dialog and key filtering, but OK and Done only enforce MaxLength before closing,
        // and nothing is written to a label. OK reads num[3], so num needs at least 4 elements.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        View view = View.inflate(this,R.layout.dialog,null);
        dlg.setView(view);
        dlg.show();//在按键响应事件中显示此对话框

        final EditText et_Top = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(et_Top);
        final TextView et_name = (TextView) view.findViewById(R.id.et_pwd);
        Button btn_OK = (Button) view.findViewById(R.id.btn_login);
        Button btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
        //根据不同文本内容显示不同的键盘

        if (lx==0) {//数字键盘
            et_Top.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }else if (lx == 1) {
            et_Top.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        }else if (lx == 2) {
            et_Top.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }

        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Data = et_Top.getText().toString();
                if (Data.length()>MaxLength) {//大于宽度
                    et_name.setText("超出最大长度");
                }else {
                    if (tvIndex == 0) {
                        dlg.dismiss();
                    } else {
                        dlg.dismiss();
                    }
                    int j=num[3];
                }
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        et_Top.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        dlg.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        String Data = et_Top.getText().toString();
                        if (Data.length()>MaxLength) {//大于宽度
                            et_name.setText("超出最大长度");
                        }else {

                            if (tvIndex == 0) {
                                dlg.dismiss();
                            } else {
                                dlg.dismiss();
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


    /*其余编码转换方式*/
    //按字节拼接16进制转整数
    private  int initNumber(int l, int j,byte type_read1[]) {
        // Same hex concatenation as initNumber(l, j) but over the given array, e.g. bytes 0x00
        // 0x07 give 7. It throws the same NumberFormatException for an empty range or a value
        // above Integer.MAX_VALUE.
        String text = "";
        for (int i = l; i < j;i++){
            if (Integer.toHexString(type_read1[i]&0xFF).length() < 2){

                text = text + "0" + Integer.toHexString(type_read1[i]&0xFF);

            }else{
                text = text + Integer.toHexString(type_read1[i]&0xFF);
            }
        }
        return Integer.valueOf(text,16);
    }

    /**
     * The layout listener is never removed, so the keyboard is requested again on every layout
     * pass of the view tree for as long as that tree exists.
     */
    public void setFocusEditTextAndShowSoftInput(final EditText inputEdit){
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEdit,0);
            }
        });
    }

    //按字节读取16进制字符串
    private String initNumber1(byte type_read1[],int l, int j) {
        // Returns the concatenated two-digit hex text without parsing it, so ranges of any length
        // work, e.g. 0x0A 0xFF give "0aff".
        String text = "";
        for (int i = l; i < j;i++){
            if (Integer.toHexString(type_read1[i]&0xFF).length() < 2){
                text = text + "0" + Integer.toHexString(type_read1[i]&0xFF);
            }else{
                text = text + Integer.toHexString(type_read1[i]&0xFF);
            }
        }
        return text;
    }
    //Read
    private void doRead(String fileName,int lx) throws IOException {
        // Reads a Compile file into type_control when lx is 1 and into type_read for any other lx,
        // sizing the buffer by available(). If storage is not mounted nothing is read and the
        // target array keeps its previous value. A missing file calls toastExit, which finishes
        // the activity, so callers check isFinishing. Read errors send showErrorr and finish.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AAA/"+_MAC+"/Compile/";
                String filePath = path + fileName;
                if (isFile(filePath)) {
                    try {
                        //获取文件流
                        FileInputStream fin = new FileInputStream(filePath);
                        BufferedReader br = new BufferedReader(new InputStreamReader(fin));
                        if(lx==1){
                            type_control = new byte[fin.available()];
                            fin.read(type_control);
                        }else{
                            type_read = null;
                            type_read = new byte[fin.available()];
                            fin.read(type_read);
                        }
                        fin.close();
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    toastExit();
                }
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
    }
    /**
     * Returns the file's bytes, or null when storage is not mounted, when the file is missing
     * (after toastExit) or when reading fails (after showErrorr).
     */
    private byte[] doRead(String fileName) throws IOException {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AAA/"+_MAC+"/Compile/";
                String filePath = path + fileName;
                if (isFile(filePath)) {
                    Log.i("Apptest3", _MAC);
                    try {
                        //获取文件流
                        FileInputStream fin = new FileInputStream(filePath);
                        BufferedReader br = new BufferedReader(new InputStreamReader(fin));
                        byte[] buffer = new byte[fin.available()];
                        fin.read(buffer);
                        fin.close();
                        return  buffer;
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                        return  null;
                    }
                } else {
                    toastExit();
                    return  null;

                }
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
        return  null;
    }
    /**
     * Closes the activity; callers that keep running afterwards must check isFinishing.
     */
    private void toastExit() {
        Toast.makeText(this, "检查到用户尚无该设备工程！", Toast.LENGTH_SHORT).show();
        finish();
    }
}
