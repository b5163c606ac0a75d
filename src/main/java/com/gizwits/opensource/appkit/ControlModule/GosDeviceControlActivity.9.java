package com.gizwits.opensource.appkit.ControlModule;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    public SparseArray<ZDYK> SA_xk = new SparseArray<>();
    public SparseArray<ZDYK> SA_ck = new SparseArray<>();
    private List<TextView> list_tv = new ArrayList<>();
    private List<ImageView> list_img = new ArrayList<>();
    private int[] stop_img = new int[50];
    private int[] stop_tv = new int[50];
    public int[] xiankong = new int[1024];
    public int[] xiankong_type = new int[1024];
    public int[] chukong = new int[1024];
    public int[] chukong_type = new int[1024];
    private int stopNumber = 0;
    private int stop = 0;

    //停止已记录控件的响应，并清空记录
    private void stopimg() {
        // Only the first stopNumber and stop entries are valid indexes into the lists.
        for (int i = 0; i < stopNumber; i++) {
            list_img.get(stop_img[i]).setEnabled(false);
        }
        for (int i = 0; i < stop; i++) {
            list_tv.get(stop_tv[i]).setEnabled(false);
        }
        // Resetting the counts makes the next recording start at index 0 again.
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
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Only the background is checked for null, so fontBitmap must be non-null.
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
            //左下角
            case 2:
                left = 0;
                // An overlay taller than the background gives a negative top, so its upper part is
                // cut off.
                top = h - fh;
                break;
            //右下角
            case 3:
                left = w - fw;
                top = h - fh;
                break;
            //其他位置按覆盖图自身宽高偏移
            default:
                // Flag 1 and any unknown flag land here, offsetting the overlay by its own size;
                // anything past the background edge is clipped.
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

    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        // Going through Double.toString keeps the decimal value as printed, so 0.1 stays 0.1
        // rather than its longer binary expansion; div(1, 3, 2) gives 0.33, and v2 of zero makes
        // divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void ImgBtn(View view, int dd1, int dd) {
        //判断控件属性的可见与不可见
        if (xiankong[dd1] == 1) {
            if (xiankong_type[dd1] != Integer.parseInt(SA_xk.get(dd).getNeirong())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        }
        //判断控件属性的响应于不响应
        if (chukong[dd1] == 1) {
            if (chukong_type[dd1] != Integer.parseInt(SA_ck.get(dd).getNeirong())) {
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
        }
    }

    public void ImgView(View view, int dd1, int dd) {

        //判断控件属性的可见与不可见
        if (xiankong[dd1] == 1) {
            if (xiankong_type[dd1] != Integer.parseInt(SA_xk.get(dd).getNeirong())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void writeGIF(byte[] in, String path) throws IOException {

        FileOutputStream out = new FileOutputStream(path);
        int SIZE = 1024;
        InputStream ins = new ByteArrayInputStream(in);
        int len = 0;
        byte[] buf = new byte[SIZE];
        // read returns -1 once the array is used up; the file at path is overwritten.
        while (-1 != (len = ins.read(buf))) {
            out.write(buf, 0, len);
        }
        ins.close();
        out.close();
    }
}
