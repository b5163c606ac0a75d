/*
 * Renders and drives a device control panel from per-device project files stored under AAA/<_MAC>
 * on external storage. ControlParam.xdat is read into type_control and the current page's
 * NNNN_page.xdat into type_read. parsing() decodes the current page's fixed 0x100-byte widget
 * records into parallel arrays and registers address entries in the SparseArrays. Picture() then
 * cuts each widget's image out of type_read, and New() builds or refreshes its view inside the
 * FrameLayout; page-switch buttons repeat read, parse and render for another page. Project
 * archives are downloaded and extracted with zip4j on a worker thread, and outcomes reach the UI
 * thread as mHandler messages keyed by handler_key ordinals. Order matters: parsing() must run for
 * a page before Picture(), because New() looks up entries that parsing() registered under the same
 * per-page keys.
 */
package com.gizwits.opensource.ZDYK.ControlModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.gizwits.opensource.appkit.ControlModule.ZDYK;
import com.gizwits.opensource.appkit.ControlModule.liu;
import com.gizwits.opensource.ZDYK.R;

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
 * One object serves as the activity and as its click, editor-action and seek-bar listener; the
 * listener callbacks below switch on view ids but only have default branches, so all working
 * interaction comes from listeners attached in New() and in the input dialogs.
 */
public class ControlActivity extends GosBaseActivity
        implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Absolute-position container: every widget is added with TOP|LEFT gravity and pixel margins,
     * and a page switch empties it with removeAllViews().
     */
    public FrameLayout layout;
    private GizWifiDevice mDevice;
    /**
     * Image bytes of the widget being rendered, refilled by jiequ() before each decode; type 29
     * also writes these bytes out as a GIF file.
     */
    public byte[] _bitmap;
    public String _MAC = "";
    /**
     * type_read holds the whole current page file (image data) and type_control the whole
     * ControlParam.xdat (widget records); both are filled by doRead(name, num) and read by the
     * initNumber and jiequ helpers.
     */
    public byte[] type_read, type_control;
    public File file;                //下载文件
    private Dialog mDialog;
    private Bitmap bitmap;
    /**
     * mContent[p] is the exclusive end of page p in the global widget index space, so page p
     * covers mContent[p-1] up to mContent[p], and page 0 starts at 0.
     */
    public int[] mContent, activity_type, activity_number, ye_start;
    /**
     * Per-type attribute tables indexed by the per-page widget number that parsing() counts from
     * 0, not by the global index; with 100 slots a page holding more than 100 widgets throws
     * ArrayIndexOutOfBoundsException.
     */
    public int type1_type[] = new int[100], type1_number[] = new int[100],
            type2_type[] = new int[100], type2_number[] = new int[100], type2_size[] = new int[100], type2_lenght[] = new int[100], type2_xiaoshu[] = new int[100], type2_pai[] = new int[100], type2_tiao[] = new int[100], type2_color[] = new int[100],
            type4_type[] = new int[100], type4_monitoring[] = new int[100], type4_is[] = new int[100],
            type5_type[] = new int[100], type5_jinzhi[] = new int[100], type5_is[] = new int[100], type5_size[] = new int[100], type5_lenght[] = new int[100], type5_xiaoshu[] = new int[100], type5_pai[] = new int[100], type5_tiao[] = new int[100], type5_color[] = new int[100],
            type5_check[] = new int[100], type5_max[] = new int[100], type5_min[] = new int[100],
            type6_type[] = new int[100], type6_lenght[] = new int[100], type6_xiaoshu[] = new int[100], type6_gongneng[] = new int[100], type6_int[] = new int[100], type6_min[] = new int[100], type6_max[] = new int[100],
            type7_type[] = new int[100], type7_size[] = new int[100], type7_testcolor[] = new int[100], type7_ziti[] = new int[100], type7_color[] = new int[100],
            type8_type[] = new int[100], type8_size[] = new int[100], type8_testcolor[] = new int[100], type8_ziti[] = new int[100], type8_color[] = new int[100],
            type10_type[] = new int[100], type10_number[] = new int[100],
            type11_size[] = new int[100], type11_lenght[] = new int[100], type11_pai[] = new int[100], type11_tiao[] = new int[100], type11_color[] = new int[100],
            type12_size[] = new int[100], type12_lenght[] = new int[100], type12_pai[] = new int[100], type12_tiao[] = new int[100], type12_color[] = new int[100],
            type13_type[] = new int[100], type13_number[] = new int[100],
            type15_size[] = new int[100], type15_qian[] = new int[100], type15_bei[] = new int[100], type15_xian[] = new int[100], type15_sudu[] = new int[100], type15_kuandu[] = new int[100],
            type16_size[] = new int[100], type16_fangxiang[] = new int[100], type16_liangji[] = new int[100];
    /**
     * Address strings returned by Address(), such as "12D100", also indexed by the per-page
     * number.
     */
    public String type4_xieru[] = new String[100], type4_jianshi[] = new String[100], type5_xieru[] = new String[100], type5_jianshi[] = new String[100], type6_xieru[] = new String[100], type12_xueru[] = new String[100], type12_jianshi[] = new String[100], type13_xueru[] = new String[100], type13_jianshi[] = new String[100];
    private boolean iscontent = false;
    /**
     * Total page count, read from the first byte of ControlParam.xdat in initView().
     */
    private int maxContent = 0;
    /**
     * Zero-based index of the page on screen; parsing(), Picture() and the page file name all
     * derive from it.
     */
    private int thisContent = 0;
    /**
     * One-based page number, reassigned as thisContent + 1 whenever a page switch changes
     * thisContent; it goes into GIF file names and into Write_zi().
     */
    private int sendContent = thisContent + 1;
    private ImageView back; // 返回按钮
    /**
     * Indexed by global widget index; initView() pre-fills them with nulls so Textview() and
     * Imageview() can set() into any slot, and list marks a slot "1" once a view was created for
     * it.
     */
    private List<TextView> list_tv = new ArrayList();
    private List<ImageView> list_img = new ArrayList();
    private List<String> list = new ArrayList();
    /**
     * Keys (per-page numbers) of widgets with entries in SA_js/SA_xr, SA_zdyk, SA_ck and SA_xk;
     * UP_return() walks only these keys. parsing() only appends, so parsing the same page again
     * adds its keys a second time.
     */
    private List<Integer> list_number = new ArrayList();
    private List<Integer> list_zdyk = new ArrayList();
    private List<Integer> list_xk = new ArrayList();
    private List<Integer> list_ck = new ArrayList();
    private ImageView img_btn;
    private Bitmap bit[] = new Bitmap[1024];
    /**
     * Set by New() for a type 4 widget whose SA_xr entry is named B or W at address 4000; cleared
     * before the check for every other type 4 widget.
     */
    private boolean update = false;    //主动发送标记符
    public int number = 0;
    /**
     * liu_number counts type 15 blocks found by parsing(); liu_this counts them again during
     * rendering, so both reach the same keys 1..n.
     */
    public int liu_number = 0;
    public int liu_this = 0;
    public int type4_i = 0;
    public int lenght = 0;
    private EditText et_extend_D0;
    public Button btn;
    public String url;
    private TextView tv_time, tv_day, tv_number, tv_zhou;
    /**
     * Per-widget display and touch rules indexed by the global index j, filled by parsing() and
     * read by New(), ImgBtn() and ImgView().
     */
    public int[] xiankong = new int[1024], xiankong_type = new int[1024], xiankong_level = new int[1024], xiankong_need = new int[1024], chukong = new int[1024], chukong_type = new int[1024],
            chukong_level = new int[1024], chukong_need = new int[1024], tongzhi = new int[1024], tongzhi_type = new int[1024];
    public String xiankong_address[] = new String[1024], chukong_address[] = new String[1024], tongzhi_address[] = new String[1024], type_address[] = new String[1024];
    /**
     * Entries keyed by per-page widget number; parsing() registers each with content "0" through
     * Address(), and UP_return() later replaces matching entries with read-back values. SA_xk,
     * SA_ck and SA_tz get an entry for every parsed widget, so ImgBtn() always finds one for a
     * parsed key.
     */
    public SparseArray<ZDYK> SA_zdyk = new SparseArray<>(),
            SA_xk = new SparseArray<>(),
            SA_ck = new SparseArray<>(),
            SA_tz = new SparseArray<>(),
            SA_xr = new SparseArray<>(),
            SA_js = new SparseArray<>();

    /**
     * Animated blocks keyed 1..liu_number in render order; Liu_start walks this range.
     */
    public SparseArray<liu> Liu = new SparseArray<>();

    private int sendthis = 0;
    private String MAC_is = "";

    public Calendar cal;
    public int bao_this = 0;
    public int bao_zong = 0;

    public boolean RETURN = false;

    /**
     * Builds a ZDYK entry with every field supplied and stores it under key, replacing any earlier
     * entry with that key.
     */
    private void zdyk(SparseArray<ZDYK> sa, int com, int plc, String name, int address, String neirong, int type, int key,
                      int listNumber) {

        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(com);
        zdyk.setPLC(plc);
        zdyk.setNumber(address);
        zdyk.setType(type);
        zdyk.setList_number(listNumber);
        sa.put(key, zdyk);
    }

    /**
     * Shorter form used while parsing: COM, PLC and list number are fixed at 1, so the real values
     * only arrive when UP_return() rebuilds the entry through the full overload.
     */
    private void zdyk(SparseArray<ZDYK> sa, String name, int address, int type, String neirong, int key) {

        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(1);
        zdyk.setPLC(1);
        zdyk.setNumber(address);
        zdyk.setType(type);
        zdyk.setList_number(1);
        sa.put(key, zdyk);
    }

    //进行解析

    private void parsing() throws IOException {
        // Resets the per-page counters; number restarts at 0 so per-type arrays and SparseArray
        // keys line up with the counter Picture() passes to New().
        bao_this = 0;
        bao_zong = 0;
        liudongkuai = false;
        liu_number = 0;
        number = 0;
        Log.e("页面结束位置", "--" + mContent[thisContent]);
        Log.e("页面开始位置", "--" + (thisContent == 0 ? 0 : mContent[thisContent - 1]));
        // Both branches run the same record decoder and differ only in the first global index j: 0
        // for page 0, mContent[thisContent - 1] otherwise.
        if (thisContent == 0) {
            // Page p's records start at p * 0x6400 in type_control and each record spans 0x100
            // bytes, so the third record of page 1 starts at 25600 + 512 = 26112.
            for (int i = (thisContent) * 0x6400, j = 0; j < mContent[thisContent]; i += 0x100, j++) {
                // Common header: byte 2 is the widget type, then big-endian x, y, w and h of 2
                // bytes each, then the 4-byte offset and length of the widget image in the page
                // file.
                type_type[j] = initNumber(i + 2, i + 3);
                type_x[j] = initNumber(i + 3, i + 5);
                type_y[j] = initNumber(i + 5, i + 7);
                type_w[j] = initNumber(i + 7, i + 9);
                type_h[j] = initNumber(i + 9, i + 11);
                type_pian[j] = initNumber(i + 11, i + 15);
                type_da[j] = initNumber(i + 15, i + 19);
                xiankong[j] = initNumber(i + 19, i + 20);
                xiankong_type[j] = initNumber(i + 20, i + 21);
                // Each address field is 7 bytes (COM, PLC, name character, 4-byte address) and
                // registers a SparseArray entry under the per-page number as a side effect; this
                // one occupies bytes 21 to 27.
                xiankong_address[j] = Address(i + 21, number, SA_xk);
                xiankong_level[j] = initNumber(i + 29, i + 30);
                xiankong_need[j] = initNumber(i + 30, i + 31);
                if (xiankong[j] == 1) {
                    list_xk.add(number);
                }
                chukong[j] = initNumber(i + 31, i + 32);
                chukong_type[j] = initNumber(i + 32, i + 33);
                chukong_address[j] = Address(i + 33, number, SA_ck);
                chukong_level[j] = initNumber(i + 40, i + 41);
                chukong_need[j] = initNumber(i + 41, i + 42);
                if (chukong[j] == 1) {
                    list_ck.add(number);
                }
                tongzhi[j] = initNumber(i + 42, i + 43);
                tongzhi_type[j] = initNumber(i + 43, i + 44);
                tongzhi_address[j] = Address(i + 44, number, SA_tz);
                // Type-specific fields start at record byte 60 with a layout that differs per
                // type; only types whose values are later read back add their key to list_zdyk or
                // list_number.
                switch (type_type[j]) {
                    case 0:

                        break;
                    case 1:
                        type1_type[number] = initNumber(i + 60, i + 61);
                        type1_number[number] = initNumber(i + 61, i + 62);
                        type_address[number] = Address(i + 62, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;

                    case 2:
                        type2_type[number] = initNumber(i + 60, i + 61);
                        type2_number[number] = initNumber(i + 61, i + 62);
                        type2_size[number] = initNumber(i + 62, i + 63);
                        type2_lenght[number] = initNumber(i + 63, i + 64);
                        type2_xiaoshu[number] = initNumber(i + 64, i + 65);
                        type2_pai[number] = initNumber(i + 65, i + 66);
                        type2_tiao[number] = initNumber(i + 66, i + 67);
                        type_address[number] = Address(i + 67, number, SA_zdyk);
                        // Three-byte RGB value, later padded to six hex digits for
                        // Color.parseColor().
                        type2_color[number] = initNumber(i + 74, i + 77);
                        list_zdyk.add(number);
                        break;
                    case 3:
                        activity_type[number] = initNumber(i + 60, i + 61);
                        activity_number[number] = initNumber(i + 61, i + 62);
                        break;
                    case 4:
                        type4_type[number] = initNumber(i + 60, i + 61);
                        type4_monitoring[number] = initNumber(i + 61, i + 62);
                        type4_is[number] = initNumber(i + 62, i + 63);
                        // Types 4 and 5 take xieru from byte 63 and jianshi from byte 70; types 12
                        // and 13 take xueru from byte 70 and jianshi from an earlier offset.
                        type4_xieru[number] = Address(i + 63, number, SA_xr);
                        type4_jianshi[number] = Address(i + 70, number, SA_js);
                        list_number.add(number);
                        break;
                    case 5:
                        type5_type[number] = initNumber(i + 60, i + 61);
                        type5_jinzhi[number] = initNumber(i + 61, i + 62);
                        type5_is[number] = initNumber(i + 62, i + 63);
                        type5_xieru[number] = Address(i + 63, number, SA_xr);
                        type5_jianshi[number] = Address(i + 70, number, SA_js);
                        list_number.add(number);
                        // Range bounds are 4-byte big-endian values, with min stored before max in
                        // the record; a value of 0x80000000 or more makes initNumber throw,
                        // because the hex string no longer fits in an int.
                        type5_check[number] = initNumber(i + 92, i + 93);
                        type5_max[number] = initNumber(i + 101, i + 105);
                        type5_min[number] = initNumber(i + 94, i + 98);
                        type5_size[number] = initNumber(i + 122, i + 123);
                        type5_lenght[number] = initNumber(i + 123, i + 124);
                        type5_xiaoshu[number] = initNumber(i + 124, i + 125);
                        type5_pai[number] = initNumber(i + 125, i + 126);
                        type5_tiao[number] = initNumber(i + 126, i + 127);
                        type5_color[number] = initNumber(i + 127, i + 129);
                        break;
                    case 6:
                        type6_type[number] = initNumber(i + 60, i + 61);
                        type6_lenght[number] = initNumber(i + 61, i + 62);
                        type6_xiaoshu[number] = initNumber(i + 62, i + 63);
                        type6_gongneng[number] = initNumber(i + 63, i + 64);
                        type6_int[number] = initNumber(i + 65, i + 69);
                        type6_min[number] = initNumber(i + 72, i + 76);
                        type6_max[number] = initNumber(i + 79, i + 83);
                        type6_xieru[number] = Address(i + 86, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 7:
                        type7_type[number] = initNumber(i + 60, i + 61);
                        type7_size[number] = initNumber(i + 61, i + 62);
                        type7_testcolor[number] = initNumber(i + 62, i + 63);
                        type7_color[number] = initNumber(i + 63, i + 66);
                        type7_ziti[number] = initNumber(i + 66, i + 67);
                        break;
                    case 8:
                        type8_type[number] = initNumber(i + 60, i + 61);
                        type8_size[number] = initNumber(i + 61, i + 62);
                        type8_testcolor[number] = initNumber(i + 62, i + 63);
                        type8_color[number] = initNumber(i + 63, i + 66);
                        type8_ziti[number] = initNumber(i + 66, i + 67);
                        break;
                    case 10:
                        type10_type[number] = initNumber(i + 60, i + 61);
                        type10_number[number] = initNumber(i + 61, i + 62);
                        type_address[number] = Address(i + 62, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 11:
                        type11_lenght[number] = initNumber(i + 60, i + 61);
                        type11_size[number] = initNumber(i + 61, i + 62);
                        type11_pai[number] = initNumber(i + 62, i + 63);
                        type_address[number] = Address(i + 63, number, SA_zdyk);
                        type11_color[number] = initNumber(i + 70, i + 73);
                        type11_tiao[number] = initNumber(i + 73, i + 74);
                        list_zdyk.add(number);
                        break;
                    case 12:
                        type12_lenght[number] = initNumber(i + 60, i + 61);
                        type12_size[number] = initNumber(i + 80, i + 81);
                        type12_pai[number] = initNumber(i + 81, i + 82);
                        type12_color[number] = initNumber(i + 77, i + 80);
                        type12_tiao[number] = initNumber(i + 82, i + 83);
                        type12_xueru[number] = Address(i + 70, number, SA_xr);
                        type12_jianshi[number] = Address(i + 63, number, SA_js);
                        list_number.add(number);
                        break;
                    case 13:
                        type13_type[number] = initNumber(i + 60, i + 61);
                        type13_number[number] = initNumber(i + 61, i + 62);
                        type13_xueru[number] = Address(i + 70, number, SA_xr);
                        type13_jianshi[number] = Address(i + 62, number, SA_js);
                        list_number.add(number);
                        break;
                    case 15:
                        // Type 15 sets liudongkuai so that New() starts the Liu_start animation,
                        // and counts the block in liu_number, the upper bound Liu_start loops to.
                        liudongkuai = true;
                        ++liu_number;
                        type15_size[number] = initNumber(i + 60, i + 61);
                        type15_qian[number] = initNumber(i + 61, i + 64);
                        type15_bei[number] = initNumber(i + 64, i + 67);
                        type15_xian[number] = initNumber(i + 67, i + 70);
                        type15_sudu[number] = initNumber(i + 70, i + 71);
                        type_address[number] = Address(i + 72, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 16:
                        type16_size[number] = initNumber(i + 60, i + 61);
                        type16_fangxiang[number] = initNumber(i + 61, i + 62);
                        type16_liangji[number] = initNumber(i + 62, i + 63);
                        type_address[number] = Address(i + 63, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    default:
                        break;
                }
                // Advances for every record, type 0 and unknown types included, so keys stay in
                // step with Picture()'s counter.
                number++;
            }
        } else {
            for (int i = (thisContent) * 0x6400, j = (mContent[thisContent - 1]); j < mContent[thisContent]; i += 0x100, j++) {
                type_type[j] = initNumber(i + 2, i + 3);
                type_x[j] = initNumber(i + 3, i + 5);
                type_y[j] = initNumber(i + 5, i + 7);
                type_w[j] = initNumber(i + 7, i + 9);
                type_h[j] = initNumber(i + 9, i + 11);
                type_pian[j] = initNumber(i + 11, i + 15);
                type_da[j] = initNumber(i + 15, i + 19);
                xiankong[j] = initNumber(i + 19, i + 20);
                xiankong_type[j] = initNumber(i + 20, i + 21);
                xiankong_address[j] = Address(i + 21, number, SA_xk);
                xiankong_level[j] = initNumber(i + 29, i + 30);
                xiankong_need[j] = initNumber(i + 30, i + 31);
                if (xiankong[j] == 1) {
                    list_xk.add(number);
                }
                chukong[j] = initNumber(i + 31, i + 32);
                chukong_type[j] = initNumber(i + 32, i + 33);
                chukong_address[j] = Address(i + 33, number, SA_ck);
                chukong_level[j] = initNumber(i + 40, i + 41);
                chukong_need[j] = initNumber(i + 41, i + 42);
                if (chukong[j] == 1) {
                    list_ck.add(number);
                }
                tongzhi[j] = initNumber(i + 42, i + 43);
                tongzhi_type[j] = initNumber(i + 43, i + 44);
                tongzhi_address[j] = Address(i + 44, number, SA_tz);
                // Same per-type layout as the page-0 branch; a change to one branch has to be made
                // in the other as well.
                switch (type_type[j]) {
                    case 0:

                        break;
                    case 1:
                        type1_type[number] = initNumber(i + 60, i + 61);
                        type1_number[number] = initNumber(i + 61, i + 62);
                        type_address[number] = Address(i + 62, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 2:
                        type2_type[number] = initNumber(i + 60, i + 61);
                        type2_number[number] = initNumber(i + 61, i + 62);
                        type2_size[number] = initNumber(i + 62, i + 63);
                        type2_lenght[number] = initNumber(i + 63, i + 64);
                        type2_xiaoshu[number] = initNumber(i + 64, i + 65);
                        type2_pai[number] = initNumber(i + 65, i + 66);
                        type2_tiao[number] = initNumber(i + 66, i + 67);
                        type_address[number] = Address(i + 67, number, SA_zdyk);
                        type2_color[number] = initNumber(i + 74, i + 77);
                        list_zdyk.add(number);
                        break;
                    case 3:
                        activity_type[number] = initNumber(i + 60, i + 61);
                        activity_number[number] = initNumber(i + 61, i + 62);

                        break;
                    case 4:
                        type4_type[number] = initNumber(i + 60, i + 61);
                        type4_monitoring[number] = initNumber(i + 61, i + 62);
                        type4_is[number] = initNumber(i + 62, i + 63);
                        type4_xieru[number] = Address(i + 63, number, SA_xr);
                        type4_jianshi[number] = Address(i + 70, number, SA_js);
                        list_number.add(number);
                        break;
                    case 5:
                        type5_type[number] = initNumber(i + 60, i + 61);
                        type5_jinzhi[number] = initNumber(i + 61, i + 62);
                        type5_is[number] = initNumber(i + 62, i + 63);
                        type5_xieru[number] = Address(i + 63, number, SA_xr);
                        type5_jianshi[number] = Address(i + 70, number, SA_js);
                        list_number.add(number);
                        type5_check[number] = initNumber(i + 92, i + 93);
                        type5_max[number] = initNumber(i + 101, i + 105);
                        type5_min[number] = initNumber(i + 94, i + 98);
                        type5_size[number] = initNumber(i + 122, i + 123);
                        type5_lenght[number] = initNumber(i + 123, i + 124);
                        type5_xiaoshu[number] = initNumber(i + 124, i + 125);
                        type5_pai[number] = initNumber(i + 125, i + 126);
                        type5_tiao[number] = initNumber(i + 126, i + 127);
                        type5_color[number] = initNumber(i + 127, i + 129);
                        break;
                    case 6:
                        type6_type[number] = initNumber(i + 60, i + 61);
                        type6_lenght[number] = initNumber(i + 61, i + 62);
                        type6_xiaoshu[number] = initNumber(i + 62, i + 63);
                        type6_gongneng[number] = initNumber(i + 63, i + 64);
                        type6_int[number] = initNumber(i + 65, i + 69);
                        type6_min[number] = initNumber(i + 72, i + 76);
                        type6_max[number] = initNumber(i + 79, i + 83);
                        type6_xieru[number] = Address(i + 86, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 7:
                        type7_type[number] = initNumber(i + 60, i + 61);
                        type7_size[number] = initNumber(i + 61, i + 62);
                        type7_testcolor[number] = initNumber(i + 62, i + 63);
                        type7_color[number] = initNumber(i + 63, i + 66);
                        type7_ziti[number] = initNumber(i + 66, i + 67);
                        break;
                    case 8:
                        type8_type[number] = initNumber(i + 60, i + 61);
                        type8_size[number] = initNumber(i + 61, i + 62);
                        type8_testcolor[number] = initNumber(i + 62, i + 63);
                        type8_color[number] = initNumber(i + 63, i + 66);
                        type8_ziti[number] = initNumber(i + 66, i + 67);
                        break;
                    case 10:
                        type10_type[number] = initNumber(i + 60, i + 61);
                        type10_number[number] = initNumber(i + 61, i + 62);
                        type_address[number] = Address(i + 62, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 11:
                        type11_lenght[number] = initNumber(i + 60, i + 61);
                        type11_size[number] = initNumber(i + 61, i + 62);
                        type11_pai[number] = initNumber(i + 62, i + 63);
                        type_address[number] = Address(i + 63, number, SA_zdyk);
                        type11_color[number] = initNumber(i + 70, i + 73);
                        type11_tiao[number] = initNumber(i + 73, i + 74);
                        list_zdyk.add(number);
                        break;
                    case 12:
                        type12_lenght[number] = initNumber(i + 60, i + 61);
                        type12_size[number] = initNumber(i + 80, i + 81);
                        type12_pai[number] = initNumber(i + 81, i + 82);
                        type12_color[number] = initNumber(i + 77, i + 80);
                        type12_tiao[number] = initNumber(i + 82, i + 83);
                        type12_xueru[number] = Address(i + 70, number, SA_xr);
                        type12_jianshi[number] = Address(i + 63, number, SA_js);
                        list_number.add(number);
                        break;
                    case 13:
                        type13_type[number] = initNumber(i + 60, i + 61);
                        type13_number[number] = initNumber(i + 61, i + 62);
                        type13_xueru[number] = Address(i + 70, number, SA_xr);
                        type13_jianshi[number] = Address(i + 62, number, SA_js);
                        list_number.add(number);
                        break;
                    case 15:
                        liudongkuai = true;
                        ++liu_number;
                        type15_size[number] = initNumber(i + 60, i + 61);
                        type15_qian[number] = initNumber(i + 61, i + 64);
                        type15_bei[number] = initNumber(i + 64, i + 67);
                        type15_xian[number] = initNumber(i + 67, i + 70);
                        type15_sudu[number] = initNumber(i + 70, i + 71);
                        type_address[number] = Address(i + 72, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    case 16:
                        type16_size[number] = initNumber(i + 60, i + 61);
                        type16_fangxiang[number] = initNumber(i + 61, i + 62);
                        type16_liangji[number] = initNumber(i + 62, i + 63);
                        type_address[number] = Address(i + 63, number, SA_zdyk);
                        list_zdyk.add(number);
                        break;
                    default:
                        break;
                }
                number++;
            }
        }
    }

    /**
     * A no-argument Handler runs on the thread that created the activity, so worker threads post
     * handler_key ordinals here to show dialogs, build the view or exit; msg.what must be a valid
     * ordinal, or indexing values() throws.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (handler_key.values()[msg.what]) {
                case UPDATE_UI:
                    break;
                case DISCONNECT:
                    toastDeviceDisconnectAndExit();
                    break;
                case showDialog:
                    showUpdateZip(file);
                    break;
                case showUI:
                    try {
                        // Re-reads the freshly extracted project and rebuilds the page; an
                        // IOException is reported as a failed download.
                        initView();
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                    }
                    break;
                case showErrorr:
                    // Both failure cases show their toast and then close the activity through
                    // toastDeviceDisconnectAndExit().
                    Toast.makeText(ControlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                case zipErrorr:
                    Toast.makeText(ControlActivity.this, "解压错误", Toast.LENGTH_LONG).show();
                    toastDeviceDisconnectAndExit();
                    break;
                case TO:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True means the next Picture() pass creates new views; Picture() clears it, and a page-switch
     * click sets it again.
     */
    private boolean isqiehuan = true;
    private String upURL = "";

    /**
     * Non-cancelable prompt: confirming downloads uri, declining closes the activity through
     * NOAndExit().
     */
    private void showDialogUpdate(final String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载组态工程").setIcon(R.drawable.icon).setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Extracts file into path only after every entry is shown to stay inside path. The password is
     * applied only to encrypted archives and only when non-empty. Returns false on a ZipException
     * or a rejected entry; an IOException from resolving paths propagates to the caller.
     */
    public boolean unZip(File file, String password, String path) throws IOException {
        try {
            // file + "" hands zip4j the File's path string.
            ZipFile zipFile = new ZipFile(file + "");

            if (zipFile.isEncrypted()) {
                if (password != null && !password.isEmpty()) {
                    zipFile.setPassword(password);
                }
            }
            if (!entriesInside(zipFile, path)) {
                return false;
            }
            zipFile.extractAll(path);
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Resolves each entry name against the canonical target directory; a single entry whose
     * canonical path is neither the directory nor below it fails the whole archive before anything
     * is written. A null header list passes.
     */
    private boolean entriesInside(ZipFile zipFile, String path) throws ZipException, IOException {
        List headers = zipFile.getFileHeaders();
        if (headers == null) {
            return true;
        }
        File base = new File(path).getCanonicalFile();
        // The trailing separator keeps a sibling with a longer name from passing: with base
        // /sd/AAA/ab, an entry resolving to /sd/AAA/abc/x does not start with "/sd/AAA/ab/" and is
        // rejected.
        String basePrefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        for (Object header : headers) {
            File target = new File(base, ((FileHeader) header).getFileName()).getCanonicalFile();
            if (!target.equals(base) && !target.getPath().startsWith(basePrefix)) {
                return false;
            }
        }
        return true;
    }

    private String _CRC32 = "";                //CRC检验值
    public String CRC32 = "";
    public String YKversion = "";
    public String UPtime = "";

    /**
     * Shows a horizontal progress dialog, then downloads and extracts on a worker thread; the
     * result reaches the UI only as a showUI or showErrorr message to mHandler.
     */
    private void loadNewVersionProgress(final String uri) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);        //ProgressDialog(context:在那里显示此进度条)
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);     //设置风格为长进度条
        pd.setMessage("正在下载");
        pd.show();
        // Network I/O has to stay off the Android main thread, which throws
        // NetworkOnMainThreadException for it.
        new Thread() {
            @Override
            public void run() {
                try {
                    // getFileFromServer() advances pd as bytes arrive; the result is kept in the
                    // file field so the showDialog path can hand it to showUpdateZip().
                    file = getFileFromServer(uri, pd, _MAC);    //下载
                    sleep(3000);        //暂停一下
                    pd.dismiss(); //下载完成后关闭进度条
                    // Extracts into AAA/<_MAC>, the folder whose Compile subfolder doRead() reads
                    // from.
                    boolean OK = unZip(file, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
                    if (OK) {    //解压成功
                        // Records _CRC32 in spf under the key "CRC" + _CRC32 only after a
                        // successful extraction; commit() writes synchronously on this worker
                        // thread.
                        spf.edit().putString("CRC" + _CRC32, _CRC32).commit();
                        upURL = "";
                        mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                    } else {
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
     * Asks the user for the archive password. A correct one extracts the outer archive, then the
     * ZDYK.zip it contains, and rebuilds the view; a wrong one (unZip returns false) shows a toast
     * and opens the same dialog again, so the user can retry until cancelling, which closes the
     * activity.
     */
    private void showUpdateZip(final File zipFile) {

        final EditText et = new EditText(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解压配置文件").setIcon(R.drawable.icon).setMessage("请输入解压密码").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    boolean OK = unZip(zipFile, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
                    if (OK) {
                        File zdyk = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _MAC + "/ZDYK.zip");
                        // The inner archive extracts into the same AAA/<_MAC> folder that
                        // initView() reads its Compile files from.
                        unZip(zdyk, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
                        try {
                            initView();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ControlActivity.this, "输入密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                        showUpdateZip(zipFile);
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
        builder.create().show();
    }

    /**
     * Streams path into AAA/<mac>ZDYK.zip, directly in AAA rather than in the per-device folder,
     * in 1 KB chunks while updating pd with the running byte total. Returns null without
     * connecting when external storage is not mounted.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, String mac) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            InputStream is = null;
            FileOutputStream fos = null;
            // getContentLength() is -1 when the server sends no length, and then the bar has no
            // usable maximum. Streams and connection are closed in finally whether the copy
            // succeeds or throws.
            try {
                //获取到文件的大小
                pd.setMax(conn.getContentLength());
                is = conn.getInputStream();
                long _millis_download = System.currentTimeMillis(); // 时间戳
                File file = new File(Environment.getExternalStorageDirectory() + "/AAA", mac + "ZDYK.zip");
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
                // Returned from inside try, so the finally block still closes both streams before
                // the caller gets the file.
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
     * Address table loaded by YKAddress(), keyed 0..count-1 in file order.
     */
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<>();
    /**
     * Address counts per page from YKAddressInfo.xdat; their sum is the number of 8-byte address
     * records.
     */
    public int[] page = new int[102];
    /**
     * Frame counters for animated blocks, indexed by block key 1..liu_number, so at most 19 blocks
     * fit.
     */
    private int[] Liu_int = new int[20];

    /**
     * Stores one animated block: i is its global widget index, bitmap its whole strip image,
     * neirong its current value; Liu_start animates only blocks whose neirong is "1".
     */
    private void LIU(SparseArray<liu> sa, String name, int i, Bitmap bitmap, String neirong, int key) {

        liu block = new liu();

        block.setI(i);
        block.setName(name);
        block.setBitmap(bitmap);
        block.setNeirong(neirong);
        sa.put(key, block);
    }

    /**
     * Loads YKAddressInfo.xdat: the visible characters of bytes 0-4 must read YKHMI, byte 5 is the
     * page count, the following bytes give each page's address count, and 8-byte records start at
     * offset 112. Success sets start_read; a wrong signature closes the activity.
     */
    private void YKAddress() {

        try {
            int count = 112;
            byte body[] = doRead("YKAddressInfo.xdat");

            String Neirong = UpdateDizi(body, 0, 5);

            if (Neirong.equals("YKHMI")) {

                int number = initNumber(5, 6, body);

                int Address_this = 0;
                // Example: a page count of 2 with counts 3 and 4 gives 7 records at offsets 112,
                // 120, up to 160.
                for (int i = 0; i < number; i++) {
                    page[i] = initNumber(6 + i, 6 + i + 1, body);
                    Address_this = Address_this + page[i];
                }
                //读取地址文件
                for (int dizi = 0; dizi < Address_this; dizi++) {
                    updizi(body, zdyk_dizi, dizi * 8 + count, dizi);
                }
                Log.e("下发三", "02300203");
                start_read = true;
            } else {
                ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once the address table has loaded.
     */
    public boolean start_read = false;        //开启读数功能
    public boolean bao2 = true;
    public boolean bao1 = true;
    public boolean lunxun = false;
    public boolean XT_this = true;

    /**
     * Decodes one 8-byte address record at start: COM, PLC, name character, 4-byte address and
     * type; the entry goes under index with list number index + 1 and empty content.
     */
    public void updizi(byte[] body, SparseArray<ZDYK> sa, int start, int index) {

        int com = initNumber(start, start+1, body);        //名称COM

        int plc = initNumber(start+1, start+2, body);        //名称PLC

        char name  = backchar(initNumber(start+2, start+3, body));    //名称

        int address = initNumber(start+3, start+7, body);    //地址编号

        int type = initNumber(start+7, start+8, body);        //类型

        zdyk(sa, com, plc, name + "", address, "", type, index, index + 1);

    }

    /**
     * Applies a block of read-back values. Entries start..start+count-1 of zdyk_dizi describe the
     * addresses, and body holds one 2-byte big-endian value per address in the same order. Every
     * entry in the five SparseArrays whose name and address match gets that value as content,
     * rebuilt with the table's COM, PLC, type and list number. count must not exceed 50, the size
     * of the local arrays.
     */
    private void UP_return(int start, int count, byte[] body) {
        String[] names = new String[50];
        int[] numbers = new int[50];
        int[] listNumbers = new int[50];
        int[] coms = new int[50];
        int[] plcs = new int[50];
        int[] types = new int[50];
        int k = 0;
        for (int i = start; i < start + count; i++) {
            names[k] = zdyk_dizi.get(i).getName();
            numbers[k] = zdyk_dizi.get(i).getNumber();
            listNumbers[k] = zdyk_dizi.get(i).getList_number();
            coms[k] = zdyk_dizi.get(i).getCOM();
            plcs[k] = zdyk_dizi.get(i).getPLC();
            types[k] = zdyk_dizi.get(i).getType();
            k++;
        }
        // Example: names[0] = "D", numbers[0] = 100 and body bytes 0x00 0x2A store content "42" in
        // every entry named D at address 100, so one value can reach several widgets sharing an
        // address.
        for (int j = 0; j < count; j++) {
            for (int n = 0; n < list_number.size(); n++) {
                int key = list_number.get(n);
                if (SA_js.get(key).getNumber() == numbers[j] && SA_js.get(key).getName().equals(names[j])) {
                    zdyk(SA_js, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, body), types[j], key, listNumbers[j]);
                }
                if (SA_xr.get(key).getNumber() == numbers[j] && SA_xr.get(key).getName().equals(names[j])) {
                    zdyk(SA_xr, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, body), types[j], key, listNumbers[j]);
                }
            }
            for (int n = 0; n < list_zdyk.size(); n++) {
                int key = list_zdyk.get(n);
                if (SA_zdyk.get(key).getNumber() == numbers[j] && SA_zdyk.get(key).getName().equals(names[j])) {
                    zdyk(SA_zdyk, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, body), types[j], key, listNumbers[j]);
                }
            }
            for (int n = 0; n < list_ck.size(); n++) {
                int key = list_ck.get(n);
                if (SA_ck.get(key).getNumber() == numbers[j] && SA_ck.get(key).getName().equals(names[j])) {
                    zdyk(SA_ck, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, body), types[j], key, listNumbers[j]);
                }
            }
            for (int n = 0; n < list_xk.size(); n++) {
                int key = list_xk.get(n);
                if (SA_xk.get(key).getNumber() == numbers[j] && SA_xk.get(key).getName().equals(names[j])) {
                    zdyk(SA_xk, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, body), types[j], key, listNumbers[j]);
                }
            }
        }
    }

    /**
     * Set by parsing() when the page holds a type 15 block and cleared by New() once it has
     * restarted Liu_start, so the runnable is posted once per render.
     */
    public boolean liudongkuai = false;

    /**
     * Shows the numeric input dialog. type selects the accepted characters and parse radix (0
     * decimal, 1 hex, 2 octal), and input longer than length is refused with a message. When
     * type5_check for data[2] is 1 the value must also lie within type5_min..type5_max. Accepted
     * text is copied into list_tv at input_id unless input_id is 0. Always returns true.
     */
    public boolean dialog(int type, final int length, final int input_id, int position, final int[] data) {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = View.inflate(this, R.layout.dialog, null);
        dialog.setView(view);
        dialog.show();
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        if (type == 0) {
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else if (type == 1) {
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        } else if (type == 2) {
            etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String ET = etName.getText().toString();
                Log.e("数据长度", "数据内容" + ET);
                if (ET.length() > length) {
                    //超出长度
                    etPwd.setText("超出最大长度");
                } else {
                    //数据正确
                    if (type5_check[data[2]] == 1) {    //判断是否存在取值范围
                        int max = type5_max[data[2]];    //取值最大值
                        int min = type5_min[data[2]];    //取值最小值
                        int test;    //按键盘的进制转换成整型进行判断
                        try {
                            // The radix follows type: type 1 with "FF" gives 255, which against a
                            // range 0..100 shows the out-of-range message and keeps the dialog
                            // open.
                            test = Integer.parseInt(ET, type == 1 ? 16 : type == 2 ? 8 : 10);
                        } catch (NumberFormatException e) {
                            // Text that does not parse, such as an empty field, returns without a
                            // message and leaves the dialog open.
                            return;
                        }
                        if (test > max || test < min) {
                            //超出取值范围
                            etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                        } else {
                            //在取值范围内
                            if (input_id == 0) {
                                dialog.dismiss();        //关闭
                            } else {
                                list_tv.get(input_id).setText(ET);
                                dialog.dismiss();        //关闭
                            }
                        }
                    } else {
                        //无取值范围
                        if (input_id == 0) {
                            dialog.dismiss();        //关闭
                        } else {
                            list_tv.get(input_id).setText(ET);
                            dialog.dismiss();        //关闭
                        }
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            //对话框取消

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Every listed IME action except DONE closes the dialog without taking the value; DONE
        // runs the same checks as the OK button. Returning true marks each action as handled.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            //完成按键

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        String ET = etName.getText().toString();
                        Log.e("数据长度", "数据内容" + ET+":::长度："+ET.length() + "::x限制长度：："+length);
                        if (ET.length() > length) {
                            //超出长度
                            etPwd.setText("超出最大长度");
                        } else {
                            //数据正确
                            if (type5_check[data[2]] == 1) {    //判断是否存在取值范围
                                int max = type5_max[data[2]];    //取值最大值
                                int min = type5_min[data[2]];    //取值最小值
                                int test;    //按键盘的进制转换成整型进行判断
                                try {
                                    test = Integer.parseInt(ET, type == 1 ? 16 : type == 2 ? 8 : 10);
                                } catch (NumberFormatException e) {
                                    return true;
                                }
                                if (test > max || test < min) {
                                    //超出取值范围
                                    etPwd.setText("超出取值范围(" + min + "~" + max + ")");
                                } else {
                                    //在取值范围内
                                    if (input_id == 0) {
                                        dialog.dismiss();        //关闭
                                    } else {
                                        list_tv.get(input_id).setText(ET);
                                        dialog.dismiss();        //关闭
                                    }
                                }
                            } else {
                                //无取值范围
                                if (input_id == 0) {
                                    dialog.dismiss();        //关闭
                                } else {
                                    list_tv.get(input_id).setText(ET);
                                    dialog.dismiss();        //关闭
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
     * Uses the same character filters as dialog() but only checks length; on acceptance the dialog
     * closes without writing the text anywhere.
     */
    public boolean Duodialog(int type, final int length, final int input_id, final int[] data) {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = View.inflate(this, R.layout.dialog, null);
        dialog.setView(view);
        dialog.show();
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        setFocusEditTextAndShowSoftInput(etName);
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        if (type == 0) {
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else if (type == 1) {
            etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        } else if (type == 2) {
            etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String ET = etName.getText().toString();
                if (ET.length() > length) {
                    //超出长度
                    etPwd.setText("超出最大长度");
                } else {
                    if (input_id == 0) {
                        dialog.dismiss();        //关闭
                    } else {
                        dialog.dismiss();        //关闭
                    }
                    int i = data[3];
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            //对话框取消

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            //完成按键

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        dialog.dismiss();
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        String ET = etName.getText().toString();
                        if (ET.length() > length) {
                            //超出长度
                            etPwd.setText("超出最大长度");
                        } else {
                            if (input_id == 0) {
                                dialog.dismiss();        //关闭
                            } else {
                                dialog.dismiss();        //关闭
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
     * 弹出输入框并获取焦点
     */
    public void setFocusEditTextAndShowSoftInput(final EditText editText) {
        // Focus is requested before the keyboard is asked for, since showSoftInput acts on the
        // focused view. The layout listener is never removed, so it requests the keyboard again on
        // every layout pass of that view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Creates the text view for global widget i, records it in list_tv and list, and places it at
     * design coordinates scaled by Width and Height: with Width 1.35, type_x 100 and type_w 200 it
     * sits 135 px from the left and is 270 px wide. The current bitmap becomes its background, and
     * color must be six hex digits.
     */
    private TextView Textview(int i, int size_this, String color) {

        tv_number = new TextView(ControlActivity.this);
        tv_number.setId(i);
        // set() needs an existing slot; initView() pre-fills the lists, so i must be below their
        // size.
        list_tv.set(i, tv_number);
        list.set(i, "1");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (Width * type_w[i]), (int) (Height * type_h[i]));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = (int) (type_x[i] * Width);
        layoutParams.topMargin = (int) (type_y[i] * Height);
        tv_number.setBackground(new BitmapDrawable(bitmap));
        tv_number.setTextColor(Color.parseColor("#" + color));
        tv_number.setGravity(Gravity.CENTER);    //文字居中
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_this);

        layout.addView(tv_number, layoutParams);

        return tv_number;
    }

    /**
     * Image counterpart of Textview(): the same scaled placement, showing the current bitmap.
     */
    private ImageView Imageview(int i){

        img_btn = new ImageView(ControlActivity.this);
        img_btn.setId(i);
        list_img.set(i, img_btn);
        list.set(i, "1");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (Width * type_w[i]), (int) (Height * type_h[i]));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = (int) (type_x[i] * Width);
        layoutParams.topMargin = (int) (type_y[i] * Height);
        img_btn.setImageBitmap(bitmap);
        img_btn.setId(i);

        layout.addView(img_btn, layoutParams);

        return img_btn;
    }

    /**
     * Full-size variant for the page background: placed at 0,0 with the given pixel size and
     * FIT_XY, so the image stretches to the screen.
     */
    private ImageView Imageview(int i, int width, int height) {

        img_btn = new ImageView(ControlActivity.this);
        img_btn.setId(i);
        list_img.set(i, img_btn);
        list.set(i, "1");
        Log.e("手机尺寸","高:"+height+"；宽:"+width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        img_btn.setImageBitmap(bitmap);
        img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn.setId(i);

        layout.addView(img_btn, layoutParams);

        return img_btn;
    }


    /**
     * Returns bytes a..b-1 of body as lowercase hex, two digits per byte: 0x0A 0xFF gives "0aff".
     */
    private String initNumber1(byte body[], int a, int b) {
        int c = 0;
        String data = "";
        for (int i = a; i < b; i++, c++) {
            if (Integer.toHexString(0xff & body[a + c]).length() < 2) {
                data = data + "0" + Integer.toHexString(0xff & body[a + c]);
            } else {
                data = data + Integer.toHexString(0xff & body[a + c]);
            }
        }
        return data;
    }

    /**
     * Reads bytes a..b-1 of body as one big-endian unsigned number by joining two-digit hex
     * strings and parsing base 16: 0x01 0x2C gives "012c", which is 300. Four bytes starting at
     * 0x80 or above overflow int and throw NumberFormatException, and a == b yields an empty
     * string, which throws too.
     */
    private int initNumber(int a, int b, byte body[]) {
        int c = 0;
        String data = "";
        for (int i = a; i < b; i++, c++) {
            if (Integer.toHexString(0xff & body[a + c]).length() < 2) {
                data = data + "0" + Integer.toHexString(0xff & body[a + c]);
            } else {
                data = data + Integer.toHexString(0xff & body[a + c]);
            }
        }
        return Integer.valueOf(data, 16);
    }

    /**
     * Keeps only bytes above 32; Java bytes are signed, so values 0x80 and up are negative and
     * dropped as well, and spaces and control codes never reach the compared signature.
     */
    private String UpdateDizi(byte body[], int start, int end) {//读取文件中的可见字符
        String data = "";
        for (int i = start; i < end; i++) {
            if (32 < body[i] && body[i] < 128) {
                data = data + String.valueOf((char) Integer.parseInt(String.valueOf(body[i])));
            }
        }
        return data;
    }

    /**
     * Renders global widgets start..end-1 of the current page. For each one jiequ() cuts its image
     * bytes from type_read, the bytes are decoded into bitmap, and New() builds or refreshes the
     * view under the per-page number parsing() used as key, so parsing() must have run for the
     * same page.
     */
    private void Picture(int start, int end) {

        number = 0;
        liu_this = 0;
        // Captured once per render, so the date and weekday widgets show the moment of the last
        // render.
        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));        //东八区
        for (int i = start; i < end; i++) {
            jiequ(type_pian[i], type_da[i]);
            // jiequ() may have called finish(); this stops before decoding an image that was never
            // copied.
            if (isFinishing()) return;
            // bitmap is the stacked image every case of New() starts from before cropping it to
            // one strip.
            bitmap = BitmapFactory.decodeByteArray(_bitmap, 0, _bitmap.length);

            iscontent = false;
            // iscontent mirrors isqiehuan so click listeners are attached only while views are
            // being created.
            if (isqiehuan) {
                iscontent = true;
            }
            New(i, number);
            number++;        //地址位直接累加
        }
        // Until a page-switch click sets it again, later renders take the reuse branches in New()
        // instead of adding views.
        isqiehuan = false;
        if (XT_this) {
            XT_this = false;
        }
    }

    /**
     * Depth-first search for a child tagged "1000"; once one is found, recursion into later
     * children stops, though the loop still checks their tags.
     */
    private Boolean getChildA(View view) {
        Boolean BL = false;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);

                if (childAt.getTag() != null && String.valueOf(childAt.getTag()).equals("1000")) {
                    Log.i("已存在", String.valueOf(childAt.getTag()));
                    BL = true;
                }
                if (!BL) {
                    BL = getChildA(childAt);            //如果已找到，不重复查找
                }
            }
        }
        return BL;
    }

    /**
     * Builds or refreshes the view for global widget i, whose type-specific data and SparseArray
     * entries live under the per-page key num. Most cases crop the decoded bitmap to the state
     * strip matching the current value before showing it, then apply the display and touch rules.
     */
    public void New(int i, final int num) {

        switch (type_type[i]) {
            case 0:
                // Runs only while views are being created and sets Width and Height, the scale
                // every other widget is placed with; until it runs they keep their earlier values
                // (0.0 before the first background), so it needs to come before the page's other
                // widgets.
                if (isqiehuan) {
                    update(i, 0x0);
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    int contentWidth = metrics.widthPixels;
                    int contentHeight = metrics.heightPixels;
                    // Example: a 1080 x 1920 screen and a background of 800 x 1280 design units
                    // give Width 1.35 and Height 1.5.
                    Height = (float) contentHeight / type_h[i];
                    Width = (float) contentWidth / type_w[i];
                    if (isqiehuan) {

                        Imageview(i, contentWidth, contentHeight);
                    } else {
                        list_img.get(i).setImageBitmap(bitmap);
                        list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                break;
            case 1:

                // The image holds four stacked states; content "0" shows the third strip, any
                // other value the first.
                if (SA_zdyk.get(num).getNeirong().equals("0")) {
                    {
                        update(i, 0x2);
                    }
                } else {
                    update(i, 0x0);
                }
                if (isqiehuan) {

                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i), i, num);
                break;

            case 2:
                update(i, 0x0);

                final int size1 = getSize(type2_size[num]);
                // Padded to six hex digits, e.g. 0xFF becomes "0000ff", so Color.parseColor
                // receives a valid "#rrggbb".
                String color = Integer.toHexString(type2_color[num]);
                while (color.length() < 6) {
                    color = "0" + color;
                }
                // Unlike type 5, a new text view is added on every render here, not only while
                // isqiehuan is set.
                Textview(i, size1, color);

                int leghth = type2_number[num];

                // Shows the SA_zdyk content as it stands; it remains "0" until UP_return() writes
                // a read-back value.
                list_tv.get(i).setText(SA_zdyk.get(num).getNeirong());
                ImgView(list_tv.get(i), i, num);

                break;
            case 3:
                update(i, 0x0);
                int number_id = activity_type[num];


                if (isqiehuan) {

                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImageView imageView = list_img.get(i);
                ImgBtn(list_img.get(i), i, num);
                // The listener is attached only to newly created views; a re-render keeps the one
                // set earlier.
                if (iscontent) {
                    switch (number_id) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:

                            //切换页面
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // pageFor() returns the new page index from the button's
                                    // action and parameter; the rest of the click repeats
                                    // initView()'s read, parse and render steps for that page.
                                    thisContent = pageFor(number_id, activity_number[num], thisContent, maxContent);
                                    sendContent = thisContent + 1;

                                    isqiehuan = true;
                                    Log.e("当前页面","是:"+thisContent);
                                    try {
                                        // Page files are named with four digits: page 3 reads
                                        // 0003_page.xdat and page 12 reads 0012_page.xdat. Only
                                        // the page file is reloaded; type_control keeps the whole
                                        // ControlParam.xdat.
                                        if (thisContent < 10) {
                                            doRead("000" + thisContent + "_page.xdat", 0);
                                        } else {
                                            doRead("00" + thisContent + "_page.xdat", 0);
                                        }
                                        parsing();
                                        // Old views leave the layout before Picture() adds the new
                                        // page's; the slot lists keep old entries until
                                        // overwritten.
                                        layout.removeAllViews();
                                        if (thisContent == 0) {
                                            Picture(0, mContent[thisContent]);
                                        } else {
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

                    }
                }
                break;
            case 4:
                // The strip follows the SA_js value: "0" shows strip 2 of 4, other values strip 0.
                if (SA_js.get(num).getNeirong().equals("0")) {
                    {
                        update(i, 0x2);
                    }
                } else {
                    update(i, 0x0);
                }
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                int is = SA_xr.get(num).getList_number();
                update = false;
                // update is cleared just above and set only for a B or W address of 4000.
                if (SA_xr.get(num).getName().equals("B") || SA_xr.get(num).getName().equals("W")) {

                    if (SA_xr.get(num).getNumber() == 4000) {
                        update = true;
                    }

                }
                ImgBtn(list_img.get(i), i, num);
                break;
            case 5:

                update(i, 0x0);
                final int size5 = getSize(type5_size[num]);
                String color5 = Integer.toHexString(type5_color[num]);
                while (color5.length() < 6) {
                    color5 = "0" + color5;
                }
                if (isqiehuan) {
                    Textview(i, size5, color5);
                }
                String NEIRONG5 = "";

                int leghth5 = type5_lenght[num];
                NEIRONG5 = SA_js.get(num).getNeirong();

                // With type5_tiao 1 the value is left-padded with zeros to type5_lenght, so "42"
                // with length 5 shows "00042".
                if (type5_tiao[num] == 1) {
                    while (NEIRONG5.length() < leghth5) {
                        NEIRONG5 = "0" + NEIRONG5;
                    }
                    list_tv.get(i).setText(NEIRONG5);
                }

                list_tv.get(i).setText(NEIRONG5);


                ImgBtn(list_tv.get(i), i, num);
                break;
            case 6:
                update(i, 0x0);
                if (isqiehuan) {
                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgBtn(list_img.get(i), i, num);
                break;
            case 7:    //时间

                update(i, 0x0);
                final int size7 = getSize(type7_size[num]);
                String color7 = Integer.toHexString(type7_color[num]);
                while (color7.length() < 6) {
                    color7 = "0" + color7;
                }
                // Removing before posting keeps one clock loop running after a re-render;
                // mmRunnable writes to tv_time, the view created here.
                if (isqiehuan) {
                    tv_time = Textview(i, size7, color7);
                    mHandler.removeCallbacks(mmRunnable);
                    mHandler.post(mmRunnable);
                }
                break;
            case 8:    //年/月/日

                update(i, 0x0);
                String YEAR = String.valueOf(cal.get(Calendar.YEAR));// 获取年
                // Calendar months are zero-based, hence the + 1.
                String MONTH = String.valueOf(cal.get(Calendar.MONTH) + 1);// 获取月
                String DAY = String.valueOf(cal.get(Calendar.DATE));// 获取日
                final int size8 = getSize(type8_size[num]);
                String color8 = Integer.toHexString(type8_color[num]);
                Log.e("颜色111111",":::"+type8_size[num]);
                while (color8.length() < 6) {
                    color8 = "0" + color8;
                }
                tv_day = Textview(i, size8, color8);
                list_tv.get(i).setText(YEAR + "/" + MONTH + "/" + DAY);

                break;
            case 9:    //星期

                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so zhou runs 0..6 and picks both the
                // label and one of seven image strips.
                int zhou = cal.get(Calendar.DAY_OF_WEEK) - 1;
                update(i, zhou);
                tv_zhou = Textview(i, 30, "000000");
                switch (zhou) {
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
                String NUM = SA_zdyk.get(num).getNeirong();

                // Values at or above the state count clamp to the last strip, so cropBitmap never
                // cuts past the image: with 4 states, content "7" shows strip 3. Content that is
                // not a decimal number throws NumberFormatException.
                if (Integer.valueOf(NUM) >= type10_number[num]) {

                    Poly(type10_number[num] - 1, type10_number[num]);

                } else {
                    Poly(Integer.valueOf(NUM), type10_number[num]);
                }
                if (isqiehuan){
                    Imageview(i);
                }else{
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgView(list_img.get(i),i,num);

                break;

            case 13:

                // Same clamping as type 10, driven by the SA_js value instead of SA_zdyk.
                String NEW_gou = SA_js.get(num).getNeirong();

                if (Integer.valueOf(NEW_gou) >= type13_number[num]) {
                    //超出内容范围
                    Poly(type13_number[num] - 1, type13_number[num]);
                } else {
                    //在内容范围内
                    Poly(Integer.valueOf(NEW_gou), type13_number[num]);
                }

                if (isqiehuan) {

                    Imageview(i);
                } else {
                    list_img.get(i).setImageBitmap(bitmap);
                    list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImgBtn(list_img.get(i), i, num);
                break;

            case 15:


                // Each block is stored under liu_this, counting 1, 2 and so on in render order,
                // the keys Liu_start reads.
                String this_liu = SA_zdyk.get(num).getNeirong();
                String LIUDONGKUAI = SA_zdyk.get(num).getName();
                int liudongkuai_number = SA_zdyk.get(num).getNumber();
                liu_this++;
                LIU(Liu, LIUDONGKUAI + liudongkuai_number, i, bitmap, this_liu, liu_this);
                update(i,0x0);
                if (isqiehuan) {

                    Imageview(i);
                }
                // Starts the animation once per render; removeCallbacks first keeps two loops from
                // running at the same time.
                if(liudongkuai){
                    mHandler.removeCallbacks(Liu_start);
                    mHandler.post(Liu_start);
                    liudongkuai = false;
                }
                ImgView(list_img.get(i),i,num);
                break;

            case 18:

                if (isqiehuan) {

                    Imageview(i);
                }
                break;

            case 29:    //动图

                // The GIF file is cached per page number and global widget index, so it is written
                // once and reused on later renders.
                String gifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _MAC + "/Compile/GIF_" + sendContent + "_" + i + ".gif";
                if (isqiehuan) {

                    Imageview(i);
                }
                File imgFile = new File(gifPath);

                if (!imgFile.exists()) {    //判断图片是否存在

                    Log.e("检查地址", "不存在！");
                    try {
                        writeGIF(_bitmap, gifPath);        //不存在则写出

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // With display control off the GIF always loads; with it on, it loads and shows
                // only when the SA_xk content equals xiankong_type as text, and is otherwise
                // hidden while keeping its space.
                if (xiankong[i] == 0) {    //未启用显示控制
                    Glide.with(this).load(imgFile).into(list_img.get(i));        //默认显示
                } else {    //启用显示控制
                    if (SA_xk.get(num).getNeirong().equals(xiankong_type[i] + "")) {    //判断是否相等
                        list_img.get(i).setVisibility(ImageView.VISIBLE);        //相等为显示
                        Glide.with(this).load(imgFile).into(list_img.get(i));        //加载动图
                    } else {
                        list_img.get(i).setVisibility(ImageView.INVISIBLE);        //不相等为隐藏
                    }
                }
                ImgBtn(list_img.get(i), i, num);
                break;
            default:
                break;
        }
    }

    /**
     * Applies two per-widget rules: display control hides the view (GONE) unless the SA_xk value
     * equals xiankong_type, and touch control disables it unless the SA_ck value equals
     * chukong_type. Values are parsed as decimal, so non-numeric content throws; parsing() starts
     * every entry at "0".
     */
    public void ImgBtn(View view,int i,int num){

        if (xiankong[i] == 1){        //启用显示控制
            if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())){        //判断是否不同
                view.setVisibility(View.GONE);							//不同则隐藏
            }else{
                view.setVisibility(View.VISIBLE);							//相同则显示
            }
        }

        if (chukong[i] == 1){		//启用触控控制
            if (chukong_type[i] != Integer.parseInt(SA_ck.get(num).getNeirong())){		//判断是否不同
                view.setEnabled(false);								//不同则禁用
            }else{
                view.setEnabled(true);									//相同则启用
            }
        }
    }

    /**
     * Display-only counterpart of ImgBtn(), used for widgets that take no touch control.
     */
    public void ImgView(View view, int i, int num){

        if (xiankong[i] == 1){		//启用显示控制
            if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())){		//判断是否不同
                view.setVisibility(View.GONE);						//不同则隐藏
            }else{
                view.setVisibility(View.VISIBLE);					//相同则显示
            }
        }
    }

    /**
     * Copies buf to the file at Address in 1 KB chunks; both streams close in finally even when a
     * write fails.
     */
    public void writeGIF(byte[] buf, String Address) throws IOException {        //写出动图
        OutputStream output = new FileOutputStream(Address);
        InputStream input = new ByteArrayInputStream(buf);
        byte[] buffer = new byte[1024];
        int size = 0;
        try {
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    /**
     * Crops bitmap to strip row, the strip count depending on the widget type: 7 for types 9, 10,
     * 16 and 17, 4 for types 1 and 4, 3 for type 15, 2 for types 3 and 6; other types keep the
     * whole bitmap.
     */
    private void update(int i, int row) {

        switch (type_type[i]) {
            case 10:
                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 9:
                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 3:

                bitmap = cropBitmap(bitmap, row, 2);
                break;
            case 1:

                bitmap = cropBitmap(bitmap, row, 4);
                break;
            case 15:
                bitmap = cropBitmap(bitmap, row, 3);
                break;
            case 17:

                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 16:

                bitmap = cropBitmap(bitmap, row, 7);
                break;
            case 4:

                bitmap = cropBitmap(bitmap, row, 4);
                break;
            case 6:

                bitmap = cropBitmap(bitmap, row, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Used by Liu_start to take frame i of a three-strip animation image.
     */
    private Bitmap update(int i, Bitmap source) {

        return cropBitmap(source, i, 3);
    }

    /**
     * Picks state num out of total stacked strips for multi-state widgets.
     */
    private void Poly(int num, int total) {

        bitmap = cropBitmap(bitmap, num, total);

    }

    /**
     * Cuts horizontal strip num out of total equal strips. The strip height uses integer division:
     * h 300 and total 4 give 75 px strips, strip 2 starts at 150, and leftover rows at the bottom
     * are never shown. num at or above total makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap cropBitmap(Bitmap source, int num, int total) {
        int w = source.getWidth(); // 得到图片的宽，高
        int h = source.getHeight();
        int retX = 0;
        int retY = h / total * num;
        int nh = h / total;
        return Bitmap.createBitmap(source, retX, retY, w, nh, null, false);
    }

    /**
     * Copies a widget image out of the page file: the block at start opens with 8 bytes that are
     * skipped, and allLength counts them, so allLength - 8 bytes land in a buffer of allLength
     * bytes whose last 8 stay zero. Out-of-range offsets close the activity through ZDYKExit().
     */
    public void jiequ(int start, int allLength) {
        _bitmap = null;
        _bitmap = new byte[allLength];
        try {
            System.arraycopy(type_read, start + 0x08, _bitmap, 0, allLength - 0x08);
        } catch (Exception e) {
            ZDYKExit("读取图片失败");
        }
    }

    /**
     * Same big-endian hex decoding as initNumber(a, b, body) but always on type_control, so
     * ControlParam.xdat must already be loaded.
     */
    private int initNumber(int a, int b) {

        int c = 0;
        String NUMBER = "";
        for (int i = a; i < b; i++, c++) {
            if (Integer.toHexString(0xff & type_control[a + c]).length() < 2) {
                NUMBER = NUMBER + "0" + Integer.toHexString(0xff & type_control[a + c]);
            } else {
                NUMBER = NUMBER + Integer.toHexString(0xff & type_control[a + c]);
            }
        }


        return Integer.valueOf(NUMBER, 16);
    }

    /**
     * Turns a byte value into its character, e.g. 68 becomes 'D'; address names are stored this
     * way.
     */
    public static char backchar(int i) {
        return (char) i;

    }

    /**
     * Returns null for every key.
     */
    private byte[] choose(int key) {
        switch (key) {
            default:
                return null;
        }
    }

    private void initEvent() {

    }

    /**
     * Reads a Compile file from AAA/<_MAC> into type_control when num is 1, otherwise into
     * type_read. Nothing happens when external storage is not mounted; a missing file shows a
     * toast and finishes the activity, and a read error posts showErrorr and finishes, so callers
     * check isFinishing() afterwards.
     */
    private void doRead(String name, int num) throws IOException {
        try {
            //判断外部存储是否可用
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _MAC + "/Compile/" + name;
                if (isFile(path)) {
                    try {
                        FileInputStream fis = new FileInputStream(path);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                        if (num == 1) {
                            // available() is taken as the file size and the whole file is read
                            // with one call.
                            type_control = new byte[fis.available()];
                            fis.read(type_control);
                        } else {
                            type_read = null;
                            type_read = new byte[fis.available()];
                            fis.read(type_read);
                        }
                        fis.close();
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
     * Same lookup as doRead(name, num) but returns the bytes, or null when storage is not mounted,
     * the file is missing (after finishing) or reading fails.
     */
    private byte[] doRead(String name) throws IOException {
        try {
            //判断外部存储是否可用
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/" + _MAC + "/Compile/" + name;
                if (isFile(path)) {
                    Log.i("Apptest3", _MAC);
                    try {
                        FileInputStream fis = new FileInputStream(path);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                        byte contents[] = new byte[fis.available()];
                        fis.read(contents);
                        fis.close();
                        return contents;
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    toastExit();
                }
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
        }
        return null;
    }

    private boolean isFile(String path) {
        Log.e("检查地址", path);
        File file = new File(path);
        // Checks existence only, so a directory with that name also passes.
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Maps size codes 0..5 to 36..86 sp in steps of 10; other values come back unchanged and are
     * used as the size directly.
     */
    private int getSize(int size) {    //获取字体大小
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

    /**
     * Returns false for every key.
     */
    private boolean send(int key) {
        switch (key) {
            default:
                return false;
        }
    }




    private void toastExit() {
        Toast.makeText(ControlActivity.this, "检查到用户尚无该设备工程！", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Maps levels 0..7 to five images, with the upper images each shared by two levels; other
     * values leave the button unchanged.
     */
    private void showSignal(int i) {
        Log.e("showSignal: ", "::" + i);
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

    /**
     * Builds a hex command string: "02320", sendContent in hex, lenght - 1 as two hex digits,
     * "01", ChaYiCi as four hex digits and "03". Example: sendContent 1, lenght 3 and ChaYiCi 300
     * give "0232010201012c03". A page number of 16 or more adds a hex digit and lengthens the
     * string.
     */
    private String Write_zi(int lenght, int ChaYiCi) {

        String Address = "";

        for (Address = Integer.toHexString(lenght - 1); Address.length() < 2; Address = "0" + Address) {
        }
        String Address_zi = "";
        for (Address_zi = Integer.toHexString(ChaYiCi); Address_zi.length() < 4; Address_zi = "0" + Address_zi) {
        }
        String xiugai = "02320" + Integer.toHexString(sendContent) + Address + "01" + Address_zi + "03";

        Log.e("下发内容", "::" + xiugai);
        return xiugai;
    }

    /**
     * Reduces number modulo 65535 and returns it as at least four hex digits: 70000 gives 4465,
     * "1171".
     */
    private String sumCheck(int number) {

        String data = "";
        number = number % 65535;//余65535

        for (data = Integer.toHexString(number); data.length() < 4; data = "0" + data) {
        }
        Log.e("TAG校验", "" + data);
        return data;

    }

    /**
     * Decodes a 7-byte address at start in type_control: COM, PLC, name character and 4-byte
     * address. It registers an entry with content "0" in sa under number, replacing any earlier
     * one, and returns the parts joined, so COM 1, PLC 2, 'D' and 100 give "12D100".
     */
    private String Address(int start, int number, SparseArray<ZDYK> sa) {    //地址查询

        int com = initNumber(start, start + 1);
        int plc = initNumber(start + 1, start + 2);
        char name = backchar(initNumber(start + 2, start + 3));
        int address = initNumber(start + 3, start + 7);

        Log.e("Address: NAME", name + "::::" + com + ":::" + plc + ":::" + address);
        zdyk(sa, name + "", address, 0, "0", number);
        return com + "" + plc + name + address;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((GosApplication) getApplicationContext()).activities.add(this);
        setContentView(R.layout.activity_gos_device_control);
        // Reads the intent and builds the first page right away, before the notice dialog appears.
        initDevice();
        Drawable backArrow = getResources().getDrawable(R.drawable.common_setting_more);
        backArrow.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        dialog();
    }

    /**
     * Informational notice; both buttons only close it.
     */
    public void dialog() {
        new android.app.AlertDialog.Builder(this).setTitle("注意！").setMessage("当前内容为设备未上线预览控件，除页面按钮其他无功能！！").setIcon(R.drawable.icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Per-widget geometry and image location indexed by global index, allocated with 1024 slots in
     * initView().
     */
    public int[] type_da, type_pian, type_h, type_w, type_x, type_y, type_type;

    private boolean isFileOK = false;
    private boolean whatis = true;
    private boolean xiaxian = false;
    private String old_data = "0";

    /**
     * Loads ControlParam.xdat and page 0's file, computes each page's end index into mContent,
     * sizes the view slot lists, then parses and renders the current page. Arrays are reallocated
     * on each call, but the SparseArrays and key lists carry over.
     */
    private void initView() throws IOException {
        isFileOK = true;
        layout = (FrameLayout) findViewById(R.id.layout);

        type_read = null; //读首地址文件的
        _bitmap = null; //中间接收地址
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

        doRead("ControlParam.xdat", 1);
        doRead("0000_page.xdat", 0);
        if (isFinishing()) return;
        // Byte 0 of ControlParam.xdat holds the page count.
        maxContent = initNumber(0, 1);
        int number = 0;
        for (int i_0 = 0; i_0 < maxContent; i_0++) {
            // The inner loop runs exactly once, reading byte 1 of each page block at p * 0x6400,
            // which holds that page's widget count minus one. Counts 3 and 4 give mContent[0] = 4
            // and mContent[1] = 4 + 4 + 1 = 9.
            for (int i = (i_0) * 0x6400, j = 1; j < 2; i += 0x100, j++) {
                if (i_0 == 0) {
                    mContent[i_0] = initNumber(i + 1, i + 2) + 1;
                    //多页面的最后一个地址
                } else {
                    mContent[i_0] = mContent[i_0 - 1] + initNumber(i + 1, i + 2) + 1;
                    //多页面的最后一个地址
                }

            }
            // Sums the cumulative ends, 4 + 9 = 13 in that example, so the lists get at least as
            // many slots as there are widgets (9).
            number = number + mContent[i_0];
        }
        for (int i = 0; i < number; i++) {
            list.add("0");
            list_img.add(null);
            list_tv.add(null);
        }
        Log.e("总页面数", "是：" + maxContent);
        parsing();
        if (thisContent == 0) {
            Picture(0, mContent[thisContent]);
        } else {
            Picture(mContent[thisContent - 1], mContent[thisContent]);
        }
    }

    private void initDevice() {

        Intent mIntent = getIntent();

        mDevice = mIntent.getParcelableExtra("GizWifiDevice");
        // Characters 44..65 of the device's toString() become _MAC, the per-device folder under
        // AAA; a shorter string throws StringIndexOutOfBoundsException.
        _MAC = mDevice.toString().substring(44, 66);
        // Kept in the field; the download itself receives its address as a parameter.
        url = mIntent.getStringExtra("url");
        Log.i("Apptest1", _MAC);

        try {
            initView();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Screen pixels per design unit, set by the page background (type 0) and used to place every
     * other widget.
     */
    public float Height, Width;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            default:
                break;
        }
        return false;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(ControlActivity.this, "设备无响应，请检查设备是否正常工作", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void NOAndExit() {
        Toast.makeText(ControlActivity.this, "未下载或解压配置文件失败，连接断开！", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void YONGHUExit() {
        Toast.makeText(ControlActivity.this, "连接人数超出范围，强制退出！", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void toastDeviceDisconnectAndExit() {
        Toast.makeText(ControlActivity.this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void ZDYKExit(String error) {
        Toast.makeText(ControlActivity.this, error, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * msg.what carries ordinal() and handleMessage indexes values() with it, so the order of these
     * constants defines the message mapping.
     */
    private enum handler_key {

        UPDATE_UI,

        DISCONNECT,

        showDialog,

        showUI,

        showErrorr,

        zipErrorr,

        TO,
    }

    @Override
    protected void onPause() {
        Log.e("返回键调用顺序", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops them from touching views after the activity is destroyed.
        mHandler.removeCallbacks(mmRunnable);
        mHandler.removeCallbacks(Liu_start);
    }

    private List<String> list_d0 = new ArrayList<>();   //D0地址列表

    /**
     * Sets the clock text every second in 12-hour hh:mm:ss and reposts itself until removed.
     */
    private Runnable mmRunnable = new Runnable() {
        @Override
        public void run() {
            CharSequence timesTamp = DateFormat.format(
                    "hh:mm:ss", System.currentTimeMillis());
            tv_time.setText(timesTamp);
            mHandler.postDelayed(mmRunnable, 1000);
        }
    };

    /**
     * Reposts itself every 15 seconds and does nothing else.
     */
    private Runnable xingtiao = new Runnable() {
        @Override
        public void run() {

            mHandler.postDelayed(xingtiao, 15000);
        }
    };

    /**
     * Every 800 ms advances each block whose content is "1" to its next frame (1, 2, 0, 1 and so
     * on) and shows that strip of its stored image; other blocks keep their frame. It loops over
     * keys 1..liu_number, so each key in that range must exist in Liu.
     */
    private Runnable Liu_start = new Runnable() {
        @Override
        public void run() {

            for (int l = 1; l <= (liu_number); l++) {
                final String LIULANG_STB = Liu.get(l).getNeirong();
                int Liu_i = Liu.get(l).getI();
                Bitmap pickBitmap = Liu.get(l).getBitmap();
                if (LIULANG_STB.equals("1")) {
                    if (Liu_int[l] >= 2) {
                        Liu_int[l] = 0;
                    } else {
                        Liu_int[l]++;
                    }
                    list_img.get(Liu_i).setImageBitmap(update(Liu_int[l], pickBitmap));
                    list_img.get(Liu_i).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            mHandler.postDelayed(Liu_start, 800);
        }
    };
}
