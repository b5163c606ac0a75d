/*
 * Builds a device's control panel from compiled project files stored under /AAA/<_MAC>/Compile on
 * external storage. onCreate calls initDevice, which calls initView. initView loads
 * ControlParam.xdat into type_control and a page file into type_read, then works out where each
 * page's widgets begin and end. parsing() decodes the current page's 256-byte widget records into
 * parallel arrays and SparseArray address tables, and Picture() cuts each widget's image out of
 * type_read and passes it to New(), which builds or refreshes a view by widget type. Page buttons
 * repeat the parse-and-draw steps, mHandler moves download and unzip results back to the UI
 * thread, and reposting Runnables drive the clock and animated blocks.
 */
package com.gizwits.opensource.appkit.ControlModule;

import android.annotation.SuppressLint;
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
 * 设备面板的中间控制区域
 */
public class ControlActivity extends GosBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

  /**
   * Scale factors from design units to screen pixels, set only by the background widget (type 0)
   * in New. For example, a 1080-pixel-wide screen and type_w 800 give Width 1.35, so a widget at x
   * 100 gets a left margin of 135 px.
   */
  public float Height;
  public float Width;
  /**
   * Image bytes of the widget being drawn, filled by jiequ and decoded into bitmap by Picture
   * before New runs.
   */
  public byte[] _bitmap;
  public int[] activity_type;
  public int[] activity_number;
  private ImageView back;
  private Bitmap bitmap;
  public Button btn;
  public Calendar cal;
  private EditText et_extend_D0;
  public File file;
  private ImageView img_btn;
  public FrameLayout layout;
  /**
   * Cumulative end index of each page's widgets, counted across all pages. Page p covers global
   * indexes [mContent[p-1], mContent[p]), and page 0 starts at 0.
   */
  public int[] mContent;
  private GizWifiDevice mDevice;
  private Dialog mDialog;
  private TextView tv_day;
  private TextView tv_number;
  private TextView tv_time;
  private TextView tv_zhou;
  /**
   * Contents of ControlParam.xdat. Every initNumber(i, t) call without an array argument reads
   * from it, at offset page*25600 + record*256.
   */
  public byte[] type_control;
  public int[] type_da;
  public int[] type_h;
  public int[] type_pian;
  /**
   * Contents of the current page file. jiequ copies each widget's image from it using the offset
   * in type_pian and the length in type_da.
   */
  public byte[] type_read;
  public int[] type_type;
  public int[] type_w;
  public int[] type_x;
  public int[] type_y;
  public String url;//用到的地址
  public int[] ye_start;

  /**
   * Address tables keyed by a widget's per-page number. Address() creates the entries during
   * parsing with content "0", UP_return replaces the content, and New, ImgBtn and ImgView read it
   * to pick frames, text and visibility.
   */
  public SparseArray<ZDYK> SA_zdyk = new SparseArray<ZDYK>();
  public SparseArray<ZDYK> SA_xk = new SparseArray<ZDYK>();
  public SparseArray<ZDYK> SA_ck = new SparseArray<ZDYK>();
  public SparseArray<ZDYK> SA_tz = new SparseArray<ZDYK>();
  public SparseArray<ZDYK> SA_xr = new SparseArray<ZDYK>();
  public SparseArray<ZDYK> SA_js = new SparseArray<ZDYK>();
  /**
   * Animated blocks keyed from 1 to liu_number in draw order. Liu_start walks these keys, so every
   * key in that range must be present.
   */
  public SparseArray<liu> Liu = new SparseArray<liu>();

  /**
   * Set by Picture when views are being created rather than refreshed. Page-button click handlers
   * are attached only while it is true.
   */
  private boolean iscontent = false;
  /**
   * Page count, taken from byte 0 of ControlParam.xdat.
   */
  private int maxContent = 0;
  /**
   * Zero-based index of the page on screen. It also selects which 25600-byte block of type_control
   * parsing reads.
   */
  private int thisContent = 0;
  /**
   * Page index plus one, used in command strings and in GIF file names. It is recomputed whenever
   * thisContent changes on a page switch.
   */
  private int sendContent = thisContent+1;

  /**
   * Indexed by global widget index i. initView pre-fills list_tv and list_img with null and list
   * with "0", so set(i, ...) in Textview and Imageview needs i to be below that pre-filled size.
   */
  private List<TextView> list_tv = new ArrayList<TextView>();
  private List<ImageView> list_img = new ArrayList<ImageView>();
  private List<String> list = new ArrayList<String>();
  private List<Integer> list_number = new ArrayList<Integer>();
  /**
   * Per-page widget numbers whose SA_ entries UP_return scans. parsing appends to these lists:
   * list_zdyk for SA_zdyk, list_xk for SA_xk and list_ck for SA_ck.
   */
  private List<Integer> list_zdyk = new ArrayList<Integer>();
  private List<Integer> list_xk = new ArrayList<Integer>();
  private List<Integer> list_ck = new ArrayList<Integer>();

  private Bitmap[] bit = new Bitmap[1024];
  private boolean update =false;

  /**
   * Indexed by global widget index, so there can be at most 1024 widgets across all pages. A
   * widget's visibility rule is active when xiankong[i] is 1 and its enabled rule when chukong[i]
   * is 1, and the matching _type value is the content the widget waits for.
   */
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

  public String[] xiankong_address = new String[1024];
  public String[] chukong_address = new String[1024];
  public String[] tongzhi_address = new String[1024];
  public String[] type_address = new String[1024];

  /**
   * Indexed by per-page widget number. A page with more than 100 widgets makes parsing throw
   * ArrayIndexOutOfBoundsException.
   */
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
  public String[] type6_xieru = new String[100];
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
  public int[] type15_sudu = new int[100];
  public int[] type15_kuandu = new int[100];
  public int[] type16_size = new int[100];
  public int[] type16_fangxiang = new int[100];
  public int[] type16_liangji = new int[100];

  /**
   * Set in initDevice. It names the folder that holds all project files and downloads.
   */
  public String _MAC = "";
  public int number = 0;
  /**
   * Number of type-15 records on the page being parsed, and therefore the highest key Liu_start
   * reads.
   */
  public int liu_number = 0;
  public int liu_this = 0;
  public int type4_i = 0;
  public boolean RETURN = false;
  private int sendthis = 0;
  private String MAC_is = "";
  public int bao_this = 0;
  public int bao_zong = 0;

  public int lenght = 0;
  public boolean liudongkuai = false;
  /**
   * Address list loaded by YKAddress, keyed from 0. UP_return reads consecutive ranges of it.
   */
  public SparseArray<ZDYK> zdyk_dizi = new SparseArray<ZDYK>();
  /**
   * Per-main-page entry counts read from YKAddressInfo.xdat. Their sum is the number of zdyk_dizi
   * entries.
   */
  public int[] page = new int[102];
  /**
   * True means the next Picture call creates new views. Picture clears it when it finishes, and a
   * page-button click sets it again before redrawing.
   */
  private boolean isqiehuan = true;
  private String upURL = "";
  private String _CRC32 = "";
  public String CRC32 = "";
  public String YKversion = "";
  public String UPtime = "";
  public boolean start_read = false;
  public boolean bao2 = true;
  public boolean bao1 = true;
  public boolean lunxun = false;
  public boolean XT_this = true;
  private boolean isFileOK = false;
  private boolean whatis = true;
  private boolean xiaxian = false;
  private String old_data = "0";

  /**
   * Constants travel as msg.what through ordinal() and are mapped back with values(), so senders
   * and the handler always agree on the order. UPDATE_UI and TO reach the default branch.
   */
  private enum handler_key
  {
      UPDATE_UI, DISCONNECT,showDialog,showUI,showErrorr,zipErrorr,TO
  }
  /**
   * The no-argument Handler binds to the looper of the thread that creates the activity, so
   * messages sent from the download thread are handled on the UI thread. A msg.what outside the
   * enum's range throws ArrayIndexOutOfBoundsException at values()[msg.what].
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      handler_key key = handler_key.values()[msg.what];
      switch (key) {
        case DISCONNECT:
          toastDeviceDisconnectAndExit();
          break;
        case showDialog :
          showUpdateZip(file);
          break;
        case showUI :
          // Rebuilds the panel after a successful download and unzip. If initView fails,
          // showErrorr is posted, which shows a toast and finishes the activity.
          try {
            initView();
          } catch (IOException e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
          }
          break;
        case showErrorr :
          Toast.makeText(ControlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
          toastDeviceDisconnectAndExit();
          break;
        case zipErrorr :
          Toast.makeText(ControlActivity.this, "解压错误", Toast.LENGTH_LONG).show();
          toastDeviceDisconnectAndExit();
          break;
        default:
          break;
      }
    }
  };
  private List<String> list_d0 = new ArrayList<String>();

//计时器部分--------------------------------

  private Runnable mmRunnable = new Runnable() {
    @Override
    public void run() {
      // "hh" is the 12-hour field, so 15:04:09 shows as 03:04:09. The Runnable reposts itself
      // every second until onDestroy removes it, and New case 7 removes it before posting again so
      // that only one chain runs.
      CharSequence time = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
      tv_time.setText(time);
      mHandler.postDelayed(mmRunnable, 1000);
    }
  };

  private Runnable xingtiao = new Runnable() {
    @Override
    public void run() {
      mHandler.postDelayed(xingtiao, 15000);
    }
  };

//流动块 ----------------------------------------------------------------------流动块部分--------------------------------
  private int[] Liu_int = new int[20];
  private Runnable Liu_start = new Runnable() {
    @Override
    public void run() {
      // Every 800 ms, each block whose content is "1" steps its counter through 0, 1, 2 and shows
      // that third of its stored full bitmap. Liu_int holds 20 counters, so keys above 19 throw. A
      // counter at 2 wraps to 0, which shows the top strip.
      for (int k = 1;k<=liu_number;k++){
        String img_    = Liu.get(k).getNeirong();
        int list_24    = Liu.get(k).getI();
        Bitmap bitmap_ = Liu.get(k).getBitmap();
        if (img_.equals("1")) {
          if (Liu_int[k]>=2){
            Liu_int[k] = 0;
          }else {
            Liu_int[k] = Liu_int[k]+1;
          }
          list_img.get(list_24).setImageBitmap(update(Liu_int[k],bitmap_));
          list_img.get(list_24).setScaleType(ImageView.ScaleType.FIT_XY);
        }
      }
      mHandler.postDelayed(Liu_start, 800);
    }
  };

  /**
   * The dialog cannot be cancelled, so the user has to choose. Confirm starts the download, and
   * cancel ends the activity through NOAndExit.
   */
  private void showDialogUpdate(final String uri) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("下载组态工程").setIcon(R.drawable.icon)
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
    AlertDialog dialog = builder.create();
    dialog.setCancelable(false);
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Checks every entry path before setting the password or extracting, so nothing is written if
   * any entry would land outside destination. That check throws IOException, which reaches the
   * caller. A ZipException instead returns false. The password is applied only when the archive is
   * encrypted and the password is non-empty.
   */
  public boolean unZip(File file, String password, String destination) throws IOException {
    boolean result;
    try {
      ZipFile zip = new ZipFile(String.valueOf(file));
      checkEntriesInside(zip, destination);
      if (zip.isEncrypted() && password != null && !password.isEmpty()) {
        zip.setPassword(password);
      }
      zip.extractAll(destination);
      result = true;
    } catch (ZipException e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  // 确认压缩包内每个条目解压后都位于目标目录之内
  private void checkEntriesInside(ZipFile zip, String destination) throws IOException, ZipException {
    // Canonical paths resolve ".." and symbolic links. An entry "../x" under /sdcard/AAA/m
    // resolves to /sdcard/AAA/x, which does not start with the base path, so an exception is
    // thrown.
    File destDir = new File(destination);
    String base = destDir.getCanonicalPath();
    for (Object o : zip.getFileHeaders()) {
      String name = ((FileHeader) o).getFileName();
      String target = new File(destDir, name).getCanonicalPath();
      // Appending the separator stops a sibling folder such as /sdcard/AAA/m2 from passing as if
      // it were inside /sdcard/AAA/m.
      if (!target.equals(base) && !target.startsWith(base + File.separator)) {
        throw new IOException("Zip entry outside destination: " + name);
      }
    }
  }

  /**
   * Runs the download and unzip on a new thread so the UI thread is not blocked. Results return
   * only through mHandler: showUI rebuilds the panel, and showErrorr covers a false unzip result
   * or any exception, including one from the download.
   */
  private void loadNewVersionProgress(final String uri) {
    final ProgressDialog pd = new ProgressDialog(this);
    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    pd.setMessage("正在下载");
    pd.show();
    new Thread() {
      @Override
      public void run() {
        try {
          file = getFileFromServer(uri, pd, _MAC);
          // The dialog stays visible for a fixed three seconds after the download finishes and
          // before extraction begins.
          sleep(3000);
          pd.dismiss();
          if (unZip(file, "<zip-password>", Environment.getExternalStorageDirectory() + "/AAA/" + _MAC)) {
            // Marks this archive's CRC as installed under the key "CRC"+_CRC32. commit() writes
            // synchronously on the background thread.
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
   * Asks for the password of the outer archive. On success it extracts it, then extracts the
   * ZDYK.zip found inside into the same folder, and then builds the panel. A wrong password makes
   * unZip return false, which shows a toast and opens the same dialog again, as often as needed.
   */
  private void showUpdateZip(final File zipFile) {
    final EditText et = new EditText(this);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("解压配置文件").setIcon(R.drawable.icon)
        .setMessage("请输入解压密码").setView(et)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            try {
              if (unZip(zipFile, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _MAC)) {
                File innerZip = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _MAC + "/ZDYK.zip");
                // The result of this inner extraction is not checked. A missing or bad inner
                // archive shows up only later, when initView cannot find the page files.
                unZip(innerZip, "<zip-password>", Environment.getExternalStorageDirectory() + "/AAA/" + _MAC);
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
              // An IOException, including an entry that points outside the target folder, is
              // reported through zipErrorr, which shows a toast and finishes the activity.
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
   * Returns null without any network access when external storage is not mounted. The file is
   * written to /AAA/<mac>ZDYK.zip with no separator between mac and the name, and the /AAA folder
   * must already exist or FileOutputStream throws.
   */
  public static File getFileFromServer(String path, ProgressDialog dialog, String mac) throws Exception {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
      // Only the connect timeout is bounded, at 5000 ms. A stalled read after connecting waits
      // with no time limit.
      connection.setConnectTimeout(5000);
      InputStream is = null;
      FileOutputStream fos = null;
      try {
        // getContentLength() returns -1 when the server sends no length, which leaves the progress
        // bar without a meaningful maximum.
        dialog.setMax(connection.getContentLength());
        is = connection.getInputStream();
        System.currentTimeMillis();
        File file = new File(Environment.getExternalStorageDirectory() + "/AAA", mac + "ZDYK.zip");
        fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int total = 0;
        while (true) {
          int len = bis.read(buffer);
          if (len == -1) {
            break;
          }
          fos.write(buffer, 0, len);
          total += len;
          dialog.setProgress(total);
        }
        return file;
      } finally {
        if (fos != null) fos.close();
        if (is != null) is.close();
        connection.disconnect();
      }
    }
    return null;
  }

  /**
   * Creates an address entry whose COM, PLC and list number are all fixed at 1. SparseArray.put
   * replaces any entry already stored under key, so re-parsing a page overwrites the old entries.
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

  /**
   * Same as the shorter overload, but every field is supplied. UP_return uses it to replace an
   * entry's content while keeping its COM, PLC, type and list number.
   */
  private void zdyk(SparseArray<ZDYK> sa, int com, int plc, String name, int address, String neirong, int type, int key, int listNumber) {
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
   * Stores the widget's global index i, so Liu_start can find its ImageView in list_img, along
   * with the uncropped bitmap whose frames it cycles.
   */
  private void LIU(SparseArray<liu> sa, String name, int i, Bitmap bitmap, String neirong, int key) {
    liu block = new liu();
    block.setI(i);
    block.setName(name);
    block.setBitmap(bitmap);
    block.setNeirong(neirong);
    sa.put(key, block);
  }

  private void parsing() throws IOException {
    // 页面开始
    this.bao_this = 0;
    this.bao_zong = 0;
    this.liudongkuai = false;
    this.liu_number = 0;
    this.number = 0;//控件编号
    // 当前页在控制文件中的起始位置，每个控件占256字节
    int j = thisContent * 25600;
    // Parses only global indexes [min, max) of the current page. number restarts at 0, so per-page
    // arrays and SA_ keys count from 0 on every page while i keeps counting globally.
    int max = mContent[thisContent];
    Log.e("页面结束位置","--"+max);
    int min = 0;
    if (thisContent!=0){
      min = mContent[thisContent-1];
    }
    Log.e("页面开始位置","--"+min);
    // Record layout, with offsets relative to j: 2 type; 3–4 x; 5–6 y; 7–8 width; 9–10 height;
    // 11–14 image offset in the page file; 15–18 image length; 19–20 visibility flag and value;
    // 21–27 address; 29–30; 31–32 enable flag and value; 33–39 address; 40–41; 42–43; 44–50
    // address; from 60, type-specific fields. Multi-byte values are big-endian.
    for (int i = min; i < max; i++) {
      type_type[i] = initNumber(j + 2, j + 3);
      type_x[i] = initNumber(j + 3, j + 5);
      type_y[i] = initNumber(j + 5, j + 7);
      type_w[i] = initNumber(j + 7, j + 9);
      type_h[i] = initNumber(j + 9, j + 11);
      type_pian[i] = initNumber(j + 11, j + 15);
      type_da[i] = initNumber(j + 15, j + 19);
      xiankong[i] = initNumber(j + 19, j + 20);
      xiankong_type[i] = initNumber(j + 20, j + 21);
      // Each Address call reads 7 bytes and also registers an entry with content "0" in the given
      // table under key number. Until UP_return runs, only widgets waiting for "0" are shown or
      // enabled.
      xiankong_address[i] = Address(j + 21, number, SA_xk);
      xiankong_level[i] = initNumber(j + 29, j + 30);
      xiankong_need[i] = initNumber(j + 30, j + 31);
      if (xiankong[i]==1){list_xk.add(number);}
      chukong[i] = initNumber(j + 31, j + 32);
      chukong_type[i] = initNumber(j + 32, j + 33);
      chukong_address[i] = Address(j + 33, number, SA_ck);
      chukong_level[i] = initNumber(j + 40, j + 41);
      chukong_need[i] = initNumber(j + 41, j + 42);
      if (chukong[i]==1){list_ck.add(number);}
      tongzhi[i] = initNumber(j + 42, j + 43);
      tongzhi_type[i] = initNumber(j + 43, j + 44);
      tongzhi_address[i] = Address(j + 44, number, SA_tz);
      // Each case records number in the list that matches the tables it filled. Types 1, 2, 6, 10,
      // 11, 15 and 16 go into list_zdyk (SA_zdyk), and types 4, 5, 12 and 13 go into list_number
      // (SA_xr and SA_js), so that UP_return updates them.
      switch (type_type[i]) {
        case 1:
          type1_type[number] = initNumber(j + 60, j + 61);
          type1_number[number] = initNumber(j + 61, j + 62);
          type_address[number] = Address(j + 62, number ,SA_zdyk);
          list_zdyk.add(number);
          break;
        case 2:
          type2_type[number] = initNumber(j + 60, j + 61);
          type2_number[number] = initNumber(j + 61, j + 62);
          type2_size[number] = initNumber(j + 62, j + 63);
          type2_lenght[number] = initNumber(j + 63, j + 64);
          type2_xiaoshu[number] = initNumber(j + 64, j + 65);
          type2_pai[number] = initNumber(j + 65, j + 66);
          type2_tiao[number] = initNumber(j + 66, j + 67);
          type_address[number] = Address(j + 67, number, SA_zdyk);
          type2_color[number] = initNumber(j + 74, j + 77);
          list_zdyk.add(number);
          break;
        // A page button stores the jump kind at offset 60 and the jump argument at offset 61. New
        // passes both to pageFor when the button is tapped.
        case 3:
          activity_type[number] = initNumber(j + 60, j + 61);
          activity_number[number] = initNumber(j + 61, j + 62);
          break;
        case 4:
          type4_type[number] = initNumber(j + 60, j + 61);
          type4_monitoring[number] = initNumber(j + 61, j + 62);
          type4_is[number] = initNumber(j + 62, j + 63);
          type4_xieru[number] = Address(j + 63, number, SA_xr);
          type4_jianshi[number] = Address(j + 70, number, SA_js);
          list_number.add(number);
          break;
        case 5:
          type5_type[number] = initNumber(j + 60, j + 61);
          type5_jinzhi[number] = initNumber(j + 61, j + 62);
          type5_is[number] = initNumber(j + 62, j + 63);
          type5_xieru[number] = Address(j + 63, number, SA_xr);
          type5_jianshi[number] = Address(j + 70, number, SA_js);
          list_number.add(number);
          // Range check for numeric input. A flag at 92, the minimum at 94–97 and the maximum at
          // 101–104 are applied by dialog() when the flag is 1.
          type5_check[number] = initNumber(j + 92, j + 93);
          type5_max[number] = initNumber(j + 101, j + 105);
          type5_min[number] = initNumber(j + 94, j + 98);
          type5_size[number] = initNumber(j + 122, j + 123);
          type5_lenght[number] = initNumber(j + 123, j + 124);
          type5_xiaoshu[number] = initNumber(j + 124, j + 125);
          type5_pai[number] = initNumber(j + 125, j + 126);
          type5_tiao[number] = initNumber(j + 126, j + 127);
          type5_color[number] = initNumber(j + 127, j + 129);
          break;
        case 6:
          type6_type[number]= initNumber(j + 60, j + 61);
          type6_lenght[number]= initNumber(j + 61, j + 62);
          type6_xiaoshu[number]= initNumber(j + 62, j + 63);
          type6_gongneng[number] = initNumber(j + 63, j + 64);
          type6_int[number] = initNumber(j + 65, j + 69);
          type6_min[number] = initNumber(j + 72, j + 76);
          type6_max[number] = initNumber(j + 79, j + 83);
          type6_xieru[number] = Address(j + 86, number,SA_zdyk);
          list_zdyk.add(number);
          break;
        case 7:
          type7_type[number]= initNumber(j + 60, j + 61);
          type7_size[number]= initNumber(j + 61, j + 62);
          type7_testcolor[number]= initNumber(j + 62, j + 63);
          type7_color[number]=initNumber(j + 63, j + 66);
          type7_ziti[number]= initNumber(j + 66, j + 67);
          break;
        case 8:
          type8_type[number]= initNumber(j + 60, j + 61);
          type8_size[number]= initNumber(j + 61, j + 62);
          type8_testcolor[number]=initNumber(j + 62, j + 63);
          type8_color[number]= initNumber(j + 63,j + 66);
          type8_ziti[number]= initNumber(j + 66, j + 67);
          break;
        case 10:
          type10_type[number] = initNumber(j + 60, j + 61);
          type10_number[number] = initNumber(j + 61, j + 62);
          type_address[number] = Address(j + 62, number ,SA_zdyk);
          list_zdyk.add(number);
          break;
        case 11:
          type11_lenght[number] = initNumber(j + 60, j + 61);
          type11_size[number] = initNumber(j + 61, j + 62);
          type11_pai[number] = initNumber(j + 62, j + 63);
          type_address[number] = Address(j + 63, number ,SA_zdyk);
          type11_color[number] = initNumber(j + 70, j + 73);
          type11_tiao[number] = initNumber(j + 73, j + 74);
          list_zdyk.add(number);
          break;
        case 12:
          type12_lenght[number] = initNumber(j + 60, j + 61);
          type12_size[number] = initNumber(j + 80, j + 81);
          type12_pai[number] = initNumber(j + 81, j + 82);
          type12_color[number] = initNumber(j + 77, j + 80);
          type12_tiao[number] = initNumber(j + 82, j + 83);
          type12_xueru[number] = Address(j + 70, number, SA_xr);
          type12_jianshi[number] = Address(j + 63, number, SA_js);
          list_number.add(number);
          break;
        case 13:
          type13_type[number]= initNumber(j + 60, j + 61);
          type13_number[number]= initNumber(j + 61, j + 62);
          type13_xueru[number] = Address(j + 70, number, SA_xr);
          type13_jianshi[number] = Address(j + 62, number, SA_js);
          list_number.add(number);
          break;
        // Marks the page as having animated blocks so New starts Liu_start once, and counts them
        // so Liu_start knows the highest key.
        case 15:
          liudongkuai = true;
          this.liu_number = liu_number+1;
          type15_size[number] = initNumber(j + 60, j + 61);
          type15_qian[number] = initNumber(j + 61, j + 64);
          type15_bei[number] = initNumber(j + 64, j + 67);
          type15_xian[number] = initNumber(j + 67, j + 70);
          type15_sudu[number] = initNumber(j + 70, j + 71);
          type_address[number] = Address(j + 72, number ,SA_zdyk);
          list_zdyk.add(number);
          break;
        case 16:
          type16_size[number] = initNumber(j + 60, j + 61);
          type16_fangxiang[number] = initNumber(j + 61, j + 62);
          type16_liangji[number] = initNumber(j + 62, j + 63);
          type_address[number] = Address(j + 63, number ,SA_zdyk);
          list_zdyk.add(number);
          break;
        default:
          break;
      }
      // number and j must advance together so that the next record's 256 bytes map to the next
      // per-page number.
      number = number+1;
      j += 256;
    }
  }

  //地址存储
  private void YKAddress() {
    // The file must start with the visible characters "YKHMI". Byte 5 is the main-page count, and
    // the following bytes hold each page's entry count. The total b entries are 8 bytes each,
    // starting at offset 112. For example, counts 3 and 4 give 7 entries at offsets 112, 120, …,
    // 160, stored under keys 0–6.
    try {
      byte[] YKFont5 = doRead("YKAddressInfo.xdat");
      int a = 0;
      if (UpdateDizi(YKFont5,0, 5).equals("YKHMI")){
        int zhuyemianshu = initNumber(5, 6,YKFont5);
        int b = 0;
        for (int p = 0; p < zhuyemianshu; p++) {
          page[p] = initNumber(p+6, p+7,YKFont5);
          b += page[p];
        }
        // a is declared outside the loop and no other code reads it afterwards.
        for (; a < b; a++) {
          updizi(YKFont5, zdyk_dizi, a*8+112, a);
        }
        boolean lunxun = this.lunxun;
        Log.e("下发三","02300203");
        start_read = true;
      }else {
        ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
      }
    } catch (IOException ex2) {
      ex2.printStackTrace();
    }
  }
  //地址转换
  public void updizi(byte[] data, SparseArray<ZDYK> sa, int start, int index){
    // Entry layout is com (1 byte), plc (1), name as one character code (1), address (4,
    // big-endian) and type (1). The list number is stored as index+1 and the content starts empty.
    int com = initNumber(start, start+1, data);
    int plc = initNumber(start+1, start+2, data);
    char name = backchar(initNumber(start+2, start+3, data));
    int address = initNumber(start+3, start+7, data);
    int type = initNumber(start+7, start+8, data);
    zdyk(sa, com, plc, "" + name, address, "", type, index, index + 1);
  }

  private boolean isFile(String url) {
    Log.e("检查地址",url);
    File file = new File(url);
    if (!file.exists()){
      return false;
    }else {
      return true;
    }
  }

  // 取出可见的ASCII字符
  private String UpdateDizi(byte[] data, int start, int end) {
    // Keeps only bytes above 32 and below 128. Java bytes are signed, so values from 0x80 up are
    // negative and dropped, and so are spaces. For example, {'Y','K',' ','H'} gives "YKH".
    String s = "";
    for (; start < end; start++) {
      if (32 < data[start] && data[start] < 128) {
        s = s + String.valueOf((char) Integer.parseInt(String.valueOf(data[start])));
      }
    }
    return s;
  }

  // 用返回的数据刷新各地址表中的内容
  private void UP_return(int start, int count, byte[] data) {
    // Copies count consecutive zdyk_dizi entries starting at start. count must be 50 or less, and
    // every key from start to start+count-1 must exist, or the lookup throws.
    String[] names = new String[50];
    int[] numbers = new int[50];
    int[] listNumbers = new int[50];
    int[] coms = new int[50];
    int[] plcs = new int[50];
    int[] types = new int[50];
    int k = 0;
    // Snapshots the entries first, so the matching below uses the name and number of the requested
    // entries rather than those of the tables being rewritten.
    for (int j = start; j < start + count; j++) {
      names[k] = zdyk_dizi.get(j).getName();
      numbers[k] = zdyk_dizi.get(j).getNumber();
      listNumbers[k] = zdyk_dizi.get(j).getList_number();
      coms[k] = zdyk_dizi.get(j).getCOM();
      plcs[k] = zdyk_dizi.get(j).getPLC();
      types[k] = zdyk_dizi.get(j).getType();
      k++;
    }
    // data holds one 2-byte big-endian value per entry, in order. For count 2 and data
    // {0x00,0x05,0x01,0x00}, entry 0 gets content "5" and entry 1 gets "256". Every widget entry
    // with the same name and number receives that content. COM and PLC are not compared.
    for (int j = 0; j < count; j++) {
      for (int m = 0; m < list_number.size(); m++) {
        int key = list_number.get(m);
        // Each key in list_number must have entries in both SA_js and SA_xr, or get(key) returns
        // null and the call on it throws.
        if (SA_js.get(key).getNumber() == numbers[j] && SA_js.get(key).getName().equals(names[j])) {
          zdyk(SA_js, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, data), types[j], key, listNumbers[j]);
        }
        if (SA_xr.get(key).getNumber() == numbers[j] && SA_xr.get(key).getName().equals(names[j])) {
          zdyk(SA_xr, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, data), types[j], key, listNumbers[j]);
        }
      }
      for (int m = 0; m < list_zdyk.size(); m++) {
        int key = list_zdyk.get(m);
        if (SA_zdyk.get(key).getNumber() == numbers[j] && SA_zdyk.get(key).getName().equals(names[j])) {
          zdyk(SA_zdyk, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, data), types[j], key, listNumbers[j]);
        }
      }
      for (int m = 0; m < list_ck.size(); m++) {
        int key = list_ck.get(m);
        if (SA_ck.get(key).getNumber() == numbers[j] && SA_ck.get(key).getName().equals(names[j])) {
          zdyk(SA_ck, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, data), types[j], key, listNumbers[j]);
        }
      }
      for (int m = 0; m < list_xk.size(); m++) {
        int key = list_xk.get(m);
        if (SA_xk.get(key).getNumber() == numbers[j] && SA_xk.get(key).getName().equals(names[j])) {
          zdyk(SA_xk, coms[j], plcs[j], "" + names[j], numbers[j], "" + initNumber(j * 2, j * 2 + 2, data), types[j], key, listNumbers[j]);
        }
      }
    }
  }

  //传输类
  private String Write_zi(int index, int dizi){
    // The page digit, index-1 and the value are written as lowercase hex. The string is "0232",
    // "0", the hex of sendContent, index-1 padded to 2 digits, "01", dizi padded to 4 digits and
    // "03". For example, sendContent 1, index 3 and dizi 300 give "0232010201012c03". Larger
    // values are not cut, so the string grows.
    String head = Integer.toHexString(index - 1);
    while (head.length() < 2) {
      head = "0" + head;
    }
    String zi_size = Integer.toHexString(dizi);
    while (zi_size.length() < 4) {
      zi_size = "0" + zi_size;
    }
    String countA = "02320" + Integer.toHexString(sendContent) + head + "01" + zi_size + "03";
    Log.e("下发内容", "::" + countA);
    return countA;
  }

  /**
   * Reduces the sum modulo 65535 and pads it to 4 hex digits, so 70000 becomes 4465, which is
   * "1171". A negative sum keeps its sign under %, and toHexString then returns 8 digits.
   */
  private String sumCheck(int sum) {
    String s = Integer.toHexString(sum % 65535);
    while (s.length() < 4) {
      s = "0" + s;
    }
    Log.e("TAG校验", s);
    return s;
  }

  /**
   * Reads com, plc, a name character and a 4-byte address starting at index in type_control. It
   * returns them joined with no separators, so com 1, plc 2, 'D' and address 100 give "12D100".
   * The table entry it stores uses COM and PLC of 1, not the bytes it read.
   */
  private String Address(int index, int number ,SparseArray<ZDYK> sa) {
    int com = initNumber(index, index+1);
    int plc = initNumber(index+1, index+2);
    char name = backchar(initNumber(index+2, index+3));
    int address = initNumber(index+3, index+7);
    Log.e("Address: NAME", name + "::::" + com + ":::" + plc+":::"+address);
    zdyk(sa, "" + name, address, 0, "0", number);
    // The returned key has no separators, so different address fields can produce the same string.
    return "" + com + plc + name + address;
  }

//遍历生产控件
  private void Picture(int start, int end) {
    // Resets number so it matches the per-page numbering that parsing used. The clock calendar is
    // fixed to GMT+8 for the date and weekday widgets.
    this.number = 0;
    this.liu_this = 0;
    cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
    for (int i = start; i < end; i++) {
      jiequ(type_pian[i],type_da[i]);
      // jiequ calls ZDYKExit when an image cannot be copied. Returning here stops the loop before
      // the missing bytes are decoded.
      if (isFinishing()) return;
      bitmap = BitmapFactory.decodeByteArray(_bitmap, 0,_bitmap.length);
      iscontent = false;
      // Reads the same isqiehuan flag for every widget and clears it only after the loop, so the
      // whole page is either built or refreshed, never a mix.
      if (isqiehuan){
        iscontent = true;
      }
      New(i,this.number);
      number = number+1;
    }
    isqiehuan = false;
    if (XT_this){
      XT_this = false;
    }
  }

  /**
   * Searches the whole view tree below v, depth first, and returns true if any descendant's tag is
   * the string "1000".
   */
  private Boolean getChildA(View v) {
    Boolean findresult = false;
    if (v instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) v;
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        if (null != child.getTag() && String.valueOf(child.getTag()).equals("1000")) {
          Log.i("已存在", String.valueOf(child.getTag()));
          findresult = true;
        }
        findresult = findresult || getChildA(child);
      }
    }
    return findresult;
  }

  /**
   * i is the global widget index, used for view lists and layout arrays, and num is the per-page
   * number, used for SA_ tables and type-specific arrays. Most cases first cut a frame from bitmap
   * with update or Poly, then create a view when isqiehuan is set or reuse the one in list_img or
   * list_tv.
   */
  public void New(final int i,final int num) {
    switch (type_type[i]){
      // The background defines the scale for the whole page: screen pixels divided by the design
      // size in type_w and type_h. It must come before any other widget on the page, or the
      // widgets drawn earlier use the previous or zero factors.
      case 0://图片
        if (isqiehuan){
          update(i,0);
          WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          DisplayMetrics outMetrics = new DisplayMetrics();
          manager.getDefaultDisplay().getMetrics(outMetrics);
          int W = outMetrics.widthPixels;
          int H = outMetrics.heightPixels;
          Height = (float)H/type_h[i];
          Width = (float)W/type_w[i];
          if (isqiehuan){
            Imageview(i,W,H);
          }else{
            list_img.get(i).setImageBitmap(bitmap);
            list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
          }
        }
        break;
      case 1:
        // A 4-frame strip where content "0" shows frame 2 and any other value shows frame 0.
        // Visibility then follows the widget's SA_xk rule.
        if (SA_zdyk.get(num).getNeirong().equals(""+"0")){
          update(i,2);
        }else{
          update(i,0);
        }
        if (isqiehuan){
          Imageview(i);
        }else{
          list_img.get(i).setImageBitmap(bitmap);
          list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImgView(list_img.get(i),i,num);
        break;
      case 2: {
        update(i,0);
        int size = getSize(type2_size[num]);
        // The color is padded to 6 hex digits for Color.parseColor, so 0xFF becomes "0000ff".
        // Textview is called on refresh too, which adds a fresh label each time.
        String sc = Integer.toHexString(type2_color[num]);
        while (sc.length() < 6) {
          sc = "0" + sc;
        }
        Textview(i, size, sc);
        int lenghth = type2_number[num];
        list_tv.get(i).setText(SA_zdyk.get(num).getNeirong());
        ImgView(list_tv.get(i),i,num);
        break;
      }
      case 3: {
        update(i,0);
        int to = activity_type[num];
        if (isqiehuan){
          Imageview(i);
        }else{
          list_img.get(i).setImageBitmap(bitmap);
          list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageView btn = list_img.get(i);
        ImgBtn(list_img.get(i),i,num);
        // The click handler is attached only while the page is being built. On a refresh the
        // existing view keeps its earlier listener.
        if (iscontent) {
          switch (to) {
            case 0:
            case 1:
            case 2:
            case 3:
              btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Switching pages re-parses the page's block of type_control, which is not
                  // re-read, loads its page file, removes all views and draws the new range from
                  // scratch.
                  thisContent = pageFor(to, activity_number[num], thisContent, maxContent);
                  sendContent = thisContent+1;
                  isqiehuan = true;
                  Log.e("当前页面", "是:" + thisContent);
                  try {
                    // File names use four digits: page 7 loads "0007_page.xdat" and page 12 loads
                    // "0012_page.xdat".
                    if (thisContent<10){
                      doRead("000"+thisContent+"_page.xdat", 0);
                    }else{
                      doRead("00"+thisContent+"_page.xdat", 0);
                    }
                    parsing();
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
      }
      // A 4-frame strip picked from SA_js content, "0" giving frame 2. The update flag is set only
      // when SA_xr names area B or W at number 4000.
      case 4:
        if (SA_js.get(num).getNeirong().equals("0")){
          update(i,2);
        }else{
          update(i,0);
        }
        if (isqiehuan){
          Imageview(i);
        }else{
          list_img.get(i).setImageBitmap(bitmap);
          list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        SA_xr.get(num).getList_number();
        update = false;
        if ((SA_xr.get(num).getName().equals("B")||SA_xr.get(num).getName().equals("W"))&&SA_xr.get(num).getNumber() == 4000){
          update = true;
        }
        ImgBtn(list_img.get(i),i,num);
        break;
      case 5: {
        update(i,0);
        int type_zi_size = getSize(type5_size[num]);
        String sc = Integer.toHexString(type5_color[num]);
        while (sc.length() < 6) {
          sc = "0" + sc;
        }
        if (isqiehuan) {
          Textview(i, type_zi_size ,sc);
        }
        int a1 = type5_lenght[num];
        String s = SA_js.get(num).getNeirong();
        // When type5_tiao is 1, the value is left-padded with zeros to type5_lenght, so content
        // "42" with length 5 shows "00042". The label is created only while building and otherwise
        // reused.
        if (type5_tiao[num] == 1){
          while (s.length() < a1) {
            s = "0" + s;
          }
          list_tv.get(i).setText(s);
        }
        list_tv.get(i).setText(s);
        ImgBtn(list_tv.get(i),i,num);
        break;
      }
      case 6:
        update(i,0);
        if (isqiehuan){
          Imageview(i);
        }else{
          list_img.get(i).setImageBitmap(bitmap);
          list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImgBtn(list_img.get(i),i,num);
        break;
      case 7: {
        update(i,0);
        int size_time = getSize(type7_size[num]);
        String sc_time = Integer.toHexString(type7_color[num]);
        while (sc_time.length() < 6) {
          sc_time = "0" + sc_time;
        }
        if (isqiehuan) {
          tv_time = Textview(i, size_time, sc_time);
          // Removing before posting keeps a single one-second clock chain running across page
          // switches.
          mHandler.removeCallbacks(mmRunnable);
          mHandler.post(mmRunnable);
        }
        break;
      }
      case 8: {
        update(i,0);
        String y = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added to show January as 1.
        String m = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String days = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        int size_date = getSize(type8_size[num]);
        String sc_date = Integer.toHexString(type8_color[num]);
        Log.e("颜色111111", ":::" + type8_size[num]);
        while (sc_date.length() < 6) {
          sc_date = "0" + sc_date;
        }
        tv_day = Textview(i, size_date, sc_date);
        list_tv.get(i).setText(y + "/" + m + "/" + days);
        break;
      }
      case 9:
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 picks frames 0–6 of the 7-frame
        // strip and the matching label.
        update(i,cal.get(Calendar.DAY_OF_WEEK)-1);//星期
        tv_zhou =Textview(i, 30, "000000");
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
      case 10: {
        int value = Integer.valueOf(SA_zdyk.get(num).getNeirong());
        // A multi-state image with type10_number frames. The content is parsed as an integer and
        // clamped to the last frame, so 5 frames with content 7 show frame 4. Non-numeric content
        // makes Integer.valueOf throw NumberFormatException.
        if (value >= type10_number[num]){
          Poly(type10_number[num]-1,type10_number[num]);
        }else{
          Poly(value,type10_number[num]);
        }
        if (isqiehuan){
          Imageview(i);
        }else{
          list_img.get(i).setImageBitmap(bitmap);
          list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImgView(list_img.get(i),i,num);
        break;
      }
      // Works like case 10, but reads its state from SA_js and uses ImgBtn, so the enable rule
      // also applies.
      case 13: {
        String i3 = SA_js.get(num).getNeirong();
        if (Integer.valueOf(i3) >= type13_number[num]){
          Poly(type13_number[num]-1,type13_number[num]);
        }else{
          Poly(Integer.valueOf(i3),type13_number[num]);
        }
        if (isqiehuan){
          Imageview(i);
        }else{
          list_img.get(i).setImageBitmap(bitmap);
          list_img.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImgBtn(list_img.get(i),i,num);
        break;
      }
      case 15: {
        String img_type = SA_zdyk.get(num).getNeirong();//设置需要显示的内容
        String druddress = SA_zdyk.get(num).getName()+SA_zdyk.get(num).getNumber();
        liu_this = liu_this + 1;
        // The entry is stored before update crops bitmap, so Liu keeps the full 3-frame strip.
        // liu_this restarts at 0 in Picture, so keys run from 1 in draw order and match liu_number
        // from parsing.
        LIU(Liu,druddress,i,bitmap,img_type,liu_this);
        update(i,0);
        if (isqiehuan){
          Imageview(i);
        }
        // liudongkuai is set by parsing and cleared here, so Liu_start is restarted once per page
        // even when the page has several blocks.
        if (liudongkuai){
          mHandler.removeCallbacks(Liu_start);
          mHandler.post(Liu_start);
          liudongkuai =false;
        }
        ImgView(list_img.get(i),i,num);
        break;
      }
      case 18:
        if (isqiehuan){
          Imageview(i);
        }
        break;
      case 29: {
        // The file name includes the page number and the global index, so each GIF is written once
        // from the page bytes and reused on later draws.
        String gifPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AAA/"+_MAC+"/Compile/GIF_"+sendContent+"_"+i+".gif";//动态图片存储路径
        if (isqiehuan){
          Imageview(i);
        }
        File file=new File(gifPath);
        if (!file.exists()) { //判断文件是否存在
          Log.e("检查地址","不存在！");
          try {
            writeGIF(_bitmap,gifPath);
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
        // Without a visibility rule the GIF always loads. With one, it is shown only while SA_xk
        // content equals xiankong_type written in decimal, and otherwise it keeps its layout space
        // as INVISIBLE.
        if (xiankong[i] == 0){
          Glide.with(this).load(file).into(list_img.get(i));
        }else{
          if (SA_xk.get(num).getNeirong().equals(""+xiankong_type[i])){
            list_img.get(i).setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(list_img.get(i));
          }else{
            list_img.get(i).setVisibility(View.INVISIBLE);
          }
        }
        ImgBtn(list_img.get(i),i,num);
        break;
      }
      default:
        break;
    }
  }
  /**
   * 设置点击范围和换图片限制
   */
  public void ImgBtn(View img,int i,int num) {
    // When the visibility flag is set, the view is hidden (GONE) unless the parsed SA_xk content
    // equals the expected value. When the enable flag is set, taps are blocked unless SA_ck
    // content matches. For example, expected value 1 with content "0" hides the view. Non-numeric
    // content makes parseInt throw.
    if (xiankong[i] == 1) {
      if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())) {
        img.setVisibility(View.GONE);
      } else {
        img.setVisibility(View.VISIBLE);
      }
    }
    if (chukong[i] == 1) {
      if (chukong_type[i] != Integer.parseInt(SA_ck.get(num).getNeirong())) {
        img.setEnabled(false);
      } else {
        img.setEnabled(true);
      }
    }
  }
  /**
   * 限制图片
   * @param img
   * @param i
   * @param num
   */
  public void ImgView(View img,int i,int num) {
    // Applies only the visibility rule, for display-only widgets whose enabled state does not
    // matter.
    if (xiankong[i] == 1) {
      if (xiankong_type[i] != Integer.parseInt(SA_xk.get(num).getNeirong())) {
        img.setVisibility(View.GONE);
      } else {
        img.setVisibility(View.VISIBLE);
      }
    }
  }
  /**
   * 保存文件
   */
  public void writeGIF(byte[] data,String path) throws IOException {
    // Copies the bytes to path in 1 KB chunks. A missing parent folder makes FileOutputStream
    // throw, and New catches that.
    OutputStream outStream = new FileOutputStream(path);
    InputStream isBm = new ByteArrayInputStream(data);
    byte[] buffer = new byte[1024];
    int len = 0;
    try {
      while ((len = isBm.read(buffer)) != -1) {
        outStream.write(buffer, 0, len);
      }
    } finally {
      isBm.close();
      outStream.close();
    }
  }

  /**
   * weishu sets both the allowed keys and the parse radix: 0 decimal, 1 hex, 2 octal. need[2]
   * selects the widget whose type5 range applies, and tvIndex 0 means no label is updated. Always
   * returns true.
   */
  public boolean dialog(final int weishu,final int maxLength,final int tvIndex,final int dizi_type,final int[] need){
    final AlertDialog dialog = new  AlertDialog.Builder(this).create();
    View view = View.inflate(this, R.layout.dialog, null);
    dialog.setView(view);
    dialog.show();
    final EditText etName = (EditText) view.findViewById(R.id.et_name);
    setFocusEditTextAndShowSoftInput(etName);
    final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
    Button btn_login = (Button) view.findViewById(R.id.btn_login);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
    if (weishu==0) {
      etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }else if (weishu==1){
      etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
    }else if (weishu==2){
      etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
    }
    btn_login.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String b = etName.getText().toString();
        Log.e("数据长度","数据内容"+b);
        // Length is checked before range, so an over-long entry never reaches parseInt.
        if (b.length()>maxLength){
          etPwd.setText("超出最大长度");
        }else if (type5_check[need[2]] == 1) {
          int max_this = type5_max[need[2]];
          int min_this = type5_min[need[2]];
          int it;
          try {
            // With weishu 1, "1F" parses to 31. With min 0 and max 20 the dialog stays open and
            // shows "超出取值范围(0~20)". Both bounds are inclusive.
            it = Integer.parseInt(b, weishu == 1 ? 16 : weishu == 2 ? 8 : 10);
          } catch (NumberFormatException e) {
            // Text that cannot be parsed, such as an empty field, leaves the dialog open with no
            // message.
            return;
          }
          if (it <= max_this && it >= min_this) {
            if (tvIndex == 0) {
              dialog.dismiss();
            } else {
              list_tv.get(tvIndex).setText(b);
              dialog.dismiss();
            }
          }else{
            etPwd.setText("超出取值范围(" + min_this + "~" + max_this + ")");
          }
        }else if (tvIndex == 0){
          dialog.dismiss();
        }else {
          list_tv.get(tvIndex).setText(b);
          dialog.dismiss();
        }
      }
    });
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every IME action except DONE closes the dialog without applying the value. DONE repeats
        // the same length, range and label checks as the confirm button.
        switch (actionId) {
        case EditorInfo.IME_ACTION_UNSPECIFIED: // 默认的Action
          dialog.dismiss();
           break;
        case EditorInfo.IME_ACTION_NONE: // 无
          dialog.dismiss();
           break;
        case EditorInfo.IME_ACTION_GO: // 系统提供的Action go
          dialog.dismiss();
           break;
        case EditorInfo.IME_ACTION_SEARCH: // 系统提供的Action search
          dialog.dismiss();
           break;
        case EditorInfo.IME_ACTION_SEND: // 系统提供的Action send
          dialog.dismiss();
           break;
        case EditorInfo.IME_ACTION_NEXT: // 系统提供的Action next
          dialog.dismiss();
           break;
        case EditorInfo.IME_ACTION_DONE: { // 系统提供的Action done/确认
          String b = etName.getText().toString();
          Log.e("数据长度","数据内容"+b+":::长度："+b.length()+"::x限制长度：："+maxLength);
          if (b.length()>maxLength){
            etPwd.setText("超出最大长度");
            break;
          }
          if (type5_check[need[2]] == 1) {
            int max_this = type5_max[need[2]];
            int min_this = type5_min[need[2]];
            int it;
            try {
              it = Integer.parseInt(b, weishu == 1 ? 16 : weishu == 2 ? 8 : 10);
            } catch (NumberFormatException e) {
              break;
            }
            if (it <= max_this && it >= min_this) {
              if (tvIndex == 0) {
                dialog.dismiss();
                break;
              }
              list_tv.get(tvIndex).setText(b);
              dialog.dismiss();
              break;
            }
            etPwd.setText("超出取值范围(" + min_this + "~" + max_this + ")");
            break;
          }
          if (tvIndex == 0){
            dialog.dismiss();
            break;
          }
          list_tv.get(tvIndex).setText(b);
          dialog.dismiss();
           break;
        }
        default:
           break;
        }
        return true;
      }
    });
    return true;
  }
  /**
   * Checks only the length, and closes the dialog whatever tvIndex is. The entered value is not
   * written to any label.
   */
  public boolean Duodialog(final int weishu,final int maxLength,final int tvIndex,final int[] need){
    final AlertDialog dialog = new  AlertDialog.Builder(this).create();
    View view = View.inflate(this, R.layout.dialog, null);
    dialog.setView(view);
    dialog.show();
    final EditText etName = (EditText) view.findViewById(R.id.et_name);
    setFocusEditTextAndShowSoftInput(etName);
    final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
    Button btn_login = (Button) view.findViewById(R.id.btn_login);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
    if (weishu==0) {
      etName.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }else if (weishu==1){
      etName.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
    }else if (weishu==2){
      etName.setKeyListener(DigitsKeyListener.getInstance("01234567"));
    }
    btn_login.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (etName.getText().toString().length()>maxLength){
          etPwd.setText("超出最大长度");
          return;
        }
        if (tvIndex == 0) {
          dialog.dismiss();
        } else {
          dialog.dismiss();
        }
        int index = need[3];
      }
    });
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
          case EditorInfo.IME_ACTION_UNSPECIFIED: // 默认的Action
            dialog.dismiss();
             break;
          case EditorInfo.IME_ACTION_NONE: // 无
            dialog.dismiss();
             break;
          case EditorInfo.IME_ACTION_GO: // 系统提供的Action go
            dialog.dismiss();
             break;
          case EditorInfo.IME_ACTION_SEARCH: // 系统提供的Action search
            dialog.dismiss();
             break;
          case EditorInfo.IME_ACTION_SEND: // 系统提供的Action send
            dialog.dismiss();
             break;
          case EditorInfo.IME_ACTION_NEXT: // 系统提供的Action next
            dialog.dismiss();
             break;
          case EditorInfo.IME_ACTION_DONE: // 系统提供的Action done/确认
            if (etName.getText().toString().length()>maxLength){
              etPwd.setText("超出最大长度");
              break;
            }
            if (tvIndex == 0) {
              dialog.dismiss();
              break;
            }
            dialog.dismiss();
             break;
          default:
             break;
        }
        return true;
      }
    });
    return true;
  }

  public void setFocusEditTextAndShowSoftInput(final EditText editText) {
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    ViewTreeObserver vto = editText.getViewTreeObserver();
    // The keyboard request is made from a global-layout callback, after the dialog's views have
    // been laid out. The listener is never removed, so it runs again on every later layout pass of
    // that tree.
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
      }
    });
  }

  /**
   * Creates a label at global index i, records it in list_tv and marks list[i]. Position and size
   * are design units times the scale factors, so type_w 200 with Width 1.35 gives 270 px. The
   * current bitmap is the background, and size is in sp.
   */
  private TextView Textview(int i,int size,String color) {
    tv_number =new TextView(this);
    tv_number.setId(i);
    list_tv.set(i, tv_number);
    list.set(i,"1");
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (Width*(type_w[i])), (int) (Height*(type_h[i])));
    params.gravity = Gravity.LEFT | Gravity.TOP;
    params.leftMargin = (int) (type_x[i]*Width);
    params.topMargin = (int) (type_y[i]*Height);
    tv_number.setBackground(new BitmapDrawable(bitmap));
    tv_number.setTextColor(Color.parseColor("#" + color));
    tv_number.setGravity(Gravity.CENTER);
    tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    layout.addView(tv_number, params);
    return tv_number;
  }
  /**
   * Same placement as Textview, but for an image. No scale type is set, so ImageView's default
   * applies unless the caller sets one.
   */
  private ImageView Imageview(int i) {
    img_btn = new ImageView(this);
    img_btn.setId(i);
    list_img.set(i, img_btn);
    list.set(i, "1");
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (Width*(type_w[i])), (int) (Height*(type_h[i])));
    params.gravity = Gravity.LEFT | Gravity.TOP;
    params.leftMargin = (int) (type_x[i]*Width);
    params.topMargin = (int) (type_y[i]*Height);
    img_btn.setImageBitmap(bitmap);
    img_btn.setId(i);
    layout.addView(img_btn, params);
    return img_btn;
  }

  /**
   * Covers the full screen from the top-left corner with FIT_XY. Only the background widget uses
   * it.
   */
  private ImageView Imageview(int i,int width,int height) {
    img_btn = new ImageView(this);
    img_btn.setId(i);
    list_img.set(i, img_btn);
    list.set(i, "1");
    Log.e("手机尺寸","高:"+height+"；宽:"+width);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
    params.gravity = Gravity.LEFT | Gravity.TOP;
    params.leftMargin = 0;
    params.topMargin = 0;
    img_btn.setImageBitmap(bitmap);
    img_btn.setScaleType(ImageView.ScaleType.FIT_XY);
    img_btn.setId(i);
    layout.addView(img_btn, params);
    return img_btn;
  }

  /**
   * Replaces bitmap with strip num of total equal horizontal strips.
   */
  private void Poly(int num,int total){
    bitmap = cropBitmap(bitmap,num,total);
  }

  /**
   * Returns strip i of 3 without touching bitmap. Liu_start uses it to cut frames from the stored
   * full image.
   */
  private Bitmap update(int i,Bitmap source){
    return cropBitmap(source, i, 3);
  }

  /**
   * Frame counts per widget type: 1 and 4 have 4 frames, 3 and 6 have 2, 15 has 3, and 9, 10, 16
   * and 17 have 7. For any other type bitmap stays whole, so calls such as update(i,0) for text
   * widgets change nothing.
   */
  private void update(int i,int row){
    switch (type_type[i]) {
      case 1:
        bitmap = cropBitmap(bitmap, row, 4);
        break;
      case 3:
        bitmap = cropBitmap(bitmap, row, 2);
        break;
      case 4:
        bitmap = cropBitmap(bitmap, row, 4);
        break;
      case 6:
        bitmap = cropBitmap(bitmap, row, 2);
        break;
      case 9:
        bitmap = cropBitmap(bitmap, row, 7);
        break;
      case 10:
        bitmap = cropBitmap(bitmap, row, 7);
        break;
      case 15:
        bitmap = cropBitmap(bitmap, row, 3);
        break;
      case 16:
        bitmap = cropBitmap(bitmap, row, 7);
        break;
      case 17:
        bitmap = cropBitmap(bitmap, row, 7);
        break;
      default:
        break;
    }
  }

  // 把图片按高度等分为 parts 份，取第 index 份
  private Bitmap cropBitmap(Bitmap source, int index, int parts){
    // Uses integer division, so a 400-px image cut into 3 gives strips 133 px tall, and index 2
    // covers rows 266–398. An index of parts or more runs past the image, and createBitmap throws
    // IllegalArgumentException.
    int x = source.getWidth();
    int y = source.getHeight() / parts;
    return Bitmap.createBitmap(source, 0, y * index, x, y, null, false);
  }

  //获取图片--------------------------------------------获取图片文件-------------------------------
  public void jiequ(int pian_st,int long_t) {//开始位置，长度
    // Skips the first 8 bytes at the stored offset and copies long_t-8 bytes into a long_t array,
    // so the last 8 bytes stay zero. For offset 1000 and length 5008, bytes 1008–6007 are copied.
    _bitmap = null;
    _bitmap = new byte[long_t];
    try {
      // A missing type_read or an out-of-range offset ends the activity through ZDYKExit. Picture
      // checks isFinishing right after this call.
      System.arraycopy(type_read, pian_st+8, _bitmap, 0, long_t-8);
    } catch (Exception e) {
      ZDYKExit("读取图片失败");
    }
  }

  // 把 type_control 中 [i, t) 的字节按十六进制拼接成一个整数
  private int initNumber(int i, int t) {
    // Concatenates each byte in [i, t) as two hex digits and parses the result, so the value is
    // big-endian. {0x01,0x2C} becomes "012c", which is 300. Four bytes above 0x7FFFFFFF, such as
    // FF FF FF FF, overflow Integer.valueOf and throw NumberFormatException.
    String s = "";
    int index = i;
    while (i < t) {
      if (Integer.toHexString(type_control[index] & 0xff).length()<2){
        s = s + "0" + Integer.toHexString(type_control[index] & 0xff);
      } else {
        s = s + Integer.toHexString(type_control[index] & 0xff);
      }
      i++;
      index++;
    }
    return Integer.valueOf(s, 16);
  }

  /**
   * Same big-endian decoding as the one-array version, but reads from x instead of type_control.
   */
  private int initNumber(int i, int t,byte[] x) {
    String s = "";
    int index = i;
    while (i < t) {
      if (Integer.toHexString(x[index] & 0xff).length()<2){
        s = s + "0" + Integer.toHexString(x[index] & 0xff);
      } else {
        s = s + Integer.toHexString(x[index] & 0xff);
      }
      i++;
      index++;
    }
    return Integer.valueOf(s, 16);
  }

  /**
   * Returns the zero-padded lowercase hex text instead of a number, so {0x0A,0xFF} gives "0aff".
   */
  private String initNumber1(byte[] x, int i, int t) {
    String s = "";
    int index = i;
    while (i < t) {
      if (Integer.toHexString(x[index] & 0xff).length()<2){
        s = s + "0" + Integer.toHexString(x[index] & 0xff);
      } else {
        s = s + Integer.toHexString(x[index] & 0xff);
      }
      i++;
      index++;
    }
    return  s;
  }

  /**
   * Fills type_control when i is 1 and type_read otherwise. The whole file is read in one read()
   * sized by available(). If storage is not mounted nothing is read and the field keeps its old
   * value, and a missing file ends the activity through toastExit.
   */
  private void doRead(String xdat_name,int i) throws IOException {
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/"+_MAC+"/Compile/"+xdat_name;
        if (isFile(path)){
          try {
            FileInputStream fis = new FileInputStream(path);
            new BufferedReader(new InputStreamReader(fis));
            // Read errors post showErrorr and also call finish() directly.
            if (i == 1){
              type_control = new byte[fis.available()];
              fis.read(type_control);
            }else {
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
        }else {
          toastExit();
        }
      }
    }catch (Exception e) {
      mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
      e.printStackTrace();
    }
  }

  /**
   * Returns the file's bytes, or null when storage is not mounted, the file is missing (after
   * toastExit) or reading fails. Callers must handle null.
   */
  private byte[] doRead(String xdat_name) throws IOException {
    byte[] read_;
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/"+_MAC+"/Compile/"+xdat_name;
        if (isFile(path)){
          Log.i("Apptest3", _MAC);
          try {
            FileInputStream fis = new FileInputStream(path);
            new BufferedReader(new InputStreamReader(fis));
            read_ = new byte[fis.available()];
            fis.read(read_);
            fis.close();
            return read_;
          } catch (Exception e) {
            mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
            e.printStackTrace();
            return null;
          }
        }
        toastExit();
      }
    }catch (Exception e) {
      mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
      e.printStackTrace();
    }
    return null;
  }

  private  void toastExit(){
    Toast.makeText(this,"检查到用户尚无该设备工程！",Toast.LENGTH_SHORT).show();
    finish();
  }

  /**
   * Maps levels 0–7 to five drawables, with 2–3, 4–5 and 6–7 each sharing one. Other values leave
   * the background unchanged.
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
    default:
      break;
    }
  }

  /**
   * 初始化
   */
  @SuppressLint("NewApi")
  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so the no-title and fullscreen
    // calls come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    ((GosApplication) getApplicationContext()).activities.add(this);
    setContentView(R.layout.activity_gos_device_control);
    // Builds the whole panel synchronously before the notice dialog appears. initDevice needs the
    // GizWifiDevice extra in the launching Intent.
    initDevice();
    Drawable drawable = getResources().getDrawable(R.drawable.common_setting_more);
    drawable.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
    dialog();//提示注意信息
  }
  /**
   * Shows a notice that the panel is an offline preview. Both buttons only close it.
   */
  public void dialog(){
    new android.app.AlertDialog.Builder(this).setTitle("注意！").setMessage("当前内容为设备未上线预览控件，除页面按钮其他无功能！！")
        .setIcon(R.drawable.icon)
        //设置确定按钮
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }) .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }).create().show();
  }

  /**
   * 控件显示初始化
   *
   * @throws IOException
   */
  private void initView() throws IOException {
    // Arrays indexed by global widget index get 1024 slots and per-page ones get 100. Both files
    // are read before any parsing, and a missing file finishes the activity, which the isFinishing
    // check catches.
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
    this.mContent = new int[100];
    activity_type = new int[100];
    activity_number = new int [100];
    ye_start = new int[100];
    doRead("ControlParam.xdat",1);//外设
    doRead("0000_page.xdat",0);//页文件
    if (isFinishing()) return;
    // Byte 0 of ControlParam.xdat holds the page count.
    maxContent = initNumber(0, 1);
    int a = 0;
    // 总页数
    for (int j = 0; j < maxContent; j++) {
      // 每页的起始位置
      int i = j * 25600;
      // Byte 1 of each page's 25600-byte block holds that page's widget count minus one, and
      // mContent accumulates the counts. Bytes 4 and 2 give mContent {5, 8}: page 0 is widgets 0–4
      // and page 1 is widgets 5–7.
      if (j == 0) {
        mContent[j] = initNumber(i + 1, i + 2) + 1;
      } else {
        mContent[j] = mContent[j - 1] + initNumber(i + 1, i + 2) + 1;
      }
      a = a + mContent[j];
    }
    // a is the sum of the mContent entries, 13 in the example, which is at least the total widget
    // count, so every global index can be set in the view lists.
    for (int j = 0; j < a; j++) {
      list.add("0");//是否有显示
      list_img.add(null);//显示
      list_tv.add(null);//显示
    }
    Log.e("总页面数", "是：" + maxContent);
    // parsing must run before Picture, because Picture and New read the arrays and SA_ tables it
    // fills.
    parsing();
    if (thisContent == 0) {
      Picture(0, mContent[thisContent]);
    } else {
      Picture(mContent[thisContent - 1], mContent[thisContent]);
    }
  }

  private void initDevice(){
    Intent intent = getIntent();
    mDevice = intent.getParcelableExtra("GizWifiDevice");
    // Takes characters 44–65 of the device's toString() as _MAC. A string shorter than 66
    // characters makes substring throw StringIndexOutOfBoundsException.
    _MAC = mDevice.toString().substring(44, 66);
    url = intent.getStringExtra("url");
    Log.i("Apptest1", _MAC);
    try {
      initView();
    } catch (IOException e) {
      e.printStackTrace();
    }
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
    // Stops the self-reposting clock and block-animation Runnables so they do not keep running
    // after the activity is destroyed.
    mHandler.removeCallbacks(mmRunnable);
    mHandler.removeCallbacks(Liu_start);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
    }
  }
  @Override
  public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
    switch (arg0.getId()) {
    }
    return false;
  }

  /**
   * 滑动条触发事件
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int index,boolean fromUser) {
    switch (seekBar.getId()) {
    }
  }
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    seekBar.getId();
  }

  private void toastDeviceNoReadyAndExit() {
    Toast.makeText(this, "设备无响应，请检查设备是否正常工作", Toast.LENGTH_SHORT).show();
    finish();
  }

  /**
   * Used when the user declines the download or cancels the password prompt. It shows a toast and
   * closes the activity.
   */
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

  private void ZDYKExit(String p) {
    Toast.makeText(this,p,Toast.LENGTH_SHORT).show();
    finish();
  }

  /**
   * Casts a decoded byte to its character, so 68 becomes 'D'. This is how address name letters are
   * read.
   */
  public static char backchar(int intnumber) {
    return (char) intnumber;
  }

  private byte[] choose(int i){
    byte[] ytr = null;
    switch (i){
    }
    return ytr;
  }

  /**
   * 字体大小
   * @param size
   * @return
   */
  private int getSize(int size){
    // Font codes 0–5 map to 36–86 sp in steps of 10. Any other value is returned unchanged and
    // used directly as the sp size.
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

  private void initEvent(){
  }

  private boolean send(int value) {
    switch (value) {
      default:
        return false;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }
}
