package com.gizwits.opensource.ZDYK.ControlModule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] chukong = new int[1024];
    public int[] chukong_type = new int[1024];

    private int stopNumber = 0;//记录暂停图片
    private int stop = 0;

    /**
     * Counts must stay at 50 or below, the size of stop_img and stop_tv. Counters and index arrays
     * are cleared afterwards, so each recorded set is applied once.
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

    private void stopOnClick() {
        for (int i = 0; i < list_img.size(); i++)
            list_img.get(i).setEnabled(false);
    }
    //合成图片
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground,int where) {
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

        } else if (where == 1) {
            cv.drawBitmap(foreground, fgWidth, fgHeight, null);

        } else if (where == 2) {//底部

            // With a 100x80 background and a 20x10 foreground, this draws at (0, 70).
            cv.drawBitmap(foreground, 0, bgHeight - fgHeight, null);

        } else if (where == 3) {//右下角
            // With the same sizes, this draws at (80, 70).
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
     * The decimal string form of each double is used, so the quotient is rounded from the printed
     * value rather than from its binary expansion. For example, div(1, 3, 2) gives 0.33 and div(2,
     * 3, 2) gives 0.67. A zero v2 makes divide throw ArithmeticException.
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
     * i must be below 1024. A missing SparseArray key gives null, and non-numeric content makes
     * parseInt throw NumberFormatException.
     */
    public void ImgBtn(View imageView,int i,int keepONtheTop){
            if (xiankong[i] == 1) {//显示
                if (xiankong_type[i] != Integer.parseInt(SA_xk.get(keepONtheTop).getNeirong()))//数据不一致
                    imageView.setVisibility(View.GONE);//隐藏控件
                else {
                    imageView.setVisibility(View.VISIBLE);//恢复控件
                }
            }
            if (chukong[i] == 1) {//输出控制
                if (chukong_type[i] != Integer.parseInt(SA_ck.get(keepONtheTop).getNeirong()))
                    imageView.setEnabled(false);
                else {
                    imageView.setEnabled(true);
                }
            }
    }
    /**
     * Same visibility rule as ImgBtn, but the enabled state is never touched.
     */
    public void ImgView(View imageView,int i,int keepONtheTop){
        if (xiankong[i] == 1) {//显示
            if (xiankong_type[i] != Integer.parseInt(SA_xk.get(keepONtheTop).getNeirong()))//数据不一致
                imageView.setVisibility(View.GONE);//隐藏控件
            else {
                imageView.setVisibility(View.VISIBLE);//恢复控件
            }
        }
    }
    public void writeGIF(byte[] bytes,String path) throws IOException{
        // An existing file at path is overwritten.
        OutputStream out = new FileOutputStream(path);
        InputStream is = new ByteArrayInputStream(bytes);
        byte[] buff = new byte[1024];
        int len = 0;
        while((len=is.read(buff))!=-1){
            out.write(buff, 0, len);
        }
        is.close();
        out.close();

    }

    public SparseArray<ZDYK> SA_ck = new SparseArray<>();
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    private List<ImageView> list_img = new ArrayList<>();
    private List<TextView> list_tv = new ArrayList<>();
    private int[] stop_img = new int[50];
    private int[] stop_tv = new int[50];

}
