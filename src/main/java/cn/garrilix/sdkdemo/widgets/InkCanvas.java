/*
 * Shows a picture under a transparent, same-sized stroke layer and turns touches on the view into
 * brush actions on that layer. `init` must run first: it sets both bitmaps and the view's image
 * matrix. Touch points are mapped through that matrix into bitmap pixels and handed to the brush
 * picked by `setPenState`. `generateBrushBitmap` draws the stroke layer over the picture to
 * produce the final image.
 */
package cn.garrilix.sdkdemo.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.garrilix.lib.advanceedit.brush.AlphaDrawState;
import cn.garrilix.lib.advanceedit.brush.BlurDrawState;
import cn.garrilix.lib.advanceedit.brush.DrawState;
import cn.garrilix.lib.advanceedit.brush.EraserState;
import cn.garrilix.lib.advanceedit.brush.GlowDrawState;
import cn.garrilix.lib.advanceedit.brush.GlowWhiteShadowDrawState;
import cn.garrilix.lib.advanceedit.brush.HollowDrawState;
import cn.garrilix.lib.advanceedit.brush.IconDrawState;
import cn.garrilix.lib.advanceedit.brush.MosaicState;
import cn.garrilix.lib.advanceedit.brush.PenState;
import cn.garrilix.sdkdemo.utils.DualPoint;

import com.telnefen.snake.BrushEditActivity;
import com.telnefen.snake.R;

public class InkCanvas extends ImageView{
    public Context mContext;
    public int mPenId;
    /**
     * Current brush, null until `setPenState` picks a known id; while it is null, touches are
     * ignored and pen-width queries return the default.
     */
    private DrawState mDrawState;
    public Bitmap mGroundBitmap;//好片图层
    public Bitmap mPathBitmap;//画笔图层
    private DualPoint mDualPoint;

    public InkCanvas(Context context){
        super(context);
        mPenId = 1;
    }

    public InkCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPenId = 1;
    }

    public InkCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPenId = 1;
    }

    /**
     * A null picture returns at once and leaves every field unchanged.
     */
    public void init(Context context, Bitmap pic, Matrix myMatrix) {
    	if(pic == null){
    		return;
    	}
    	
        mContext = context;
        mGroundBitmap = pic;
        try {
            // The layer has the picture's size, so one bitmap coordinate means the same pixel in
            // both layers.
            mPathBitmap = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // If allocation fails, the picture itself becomes the stroke layer, so strokes land
            // directly on it.
            mPathBitmap = pic;
        }
        
        // Only the stroke layer is shown by this view, placed on screen by the given matrix.
        setImageBitmap(mPathBitmap);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(myMatrix);
    }

    public Bitmap getPathBitmap() {
        return mPathBitmap;
    }

    public void setPathBitmap(Bitmap bm) {
        this.mPathBitmap = bm;
        setImageBitmap(mPathBitmap);
        if(mDrawState != null)
        {
            // The current brush is rebound so it draws into the new bitmap; brushes created later
            // pick it up from the field.
            mDrawState.setPathBitmap(mPathBitmap);
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        
        if(mDrawState == null)
        {
            return false;
        }
        
        //不是第一次按下
        if(BrushEditActivity.isFirst){
            res = false;
        } else {
            // Converts view coordinates to bitmap coordinates through the current image matrix;
            // the cast truncates, so 12.7 becomes pixel 12.
            mDualPoint = new DualPoint(event.getX(), event.getY(), getImageMatrix());
            Point bmPoint = new Point();
            bmPoint.x = (int)mDualPoint.bmx;
            bmPoint.y = (int)mDualPoint.bmy;
            
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    mDrawState.mouseDown(bmPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    mDrawState.mouseUp(bmPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDrawState.mouseMove(bmPoint);
                    invalidate();
                    break;
                // Other actions, such as cancel or extra-pointer events, are not passed to the
                // brush but are still consumed.
                default:
                    break;
            }
            res = true;
        }
        return res;
    }

    /**
     * Each call builds a fresh brush bound to the current stroke layer, so it must follow `init`;
     * an id outside 1 to 9 keeps the old brush although `mPenId` still changes.
     */
    public void setPenState(int penId) {
        mPenId = penId;
        switch (mPenId)
        {
            case 1:
                mDrawState = new PenState(mPathBitmap);
                break;
            case 2:
                mDrawState = new GlowDrawState(mPathBitmap);
                break;
            case 3:
                mDrawState = new HollowDrawState(mPathBitmap);
                break;
            case 4:
                mDrawState = new AlphaDrawState(mPathBitmap);
                break;
            case 5:
                mDrawState = new BlurDrawState(mPathBitmap);
                break;
            case 6:
                mDrawState = new GlowWhiteShadowDrawState(mPathBitmap);
                break;
            case 7:
                // The mosaic brush also reads the picture layer, unlike the other brushes.
                mDrawState = new MosaicState(mGroundBitmap, mPathBitmap);
                break;
            case 8:
            {
                // Two drawables are loaded and passed as the icon brush's stamp images.
                Drawable d1 = getResources().getDrawable(R.drawable.scrawl_image_1_draw_1);
                Drawable d2 = getResources().getDrawable(R.drawable.scrawl_image_1_draw_2);
                Drawable[] drawables = {d1, d2};
                mDrawState = new IconDrawState(drawables, mPathBitmap);
            }
                break;
            case 9:
                mDrawState = new EraserState(mPathBitmap);
                break;
            default:
                break;
        }
    }

    public void setPenWidth(int penWidth) {
        if(mDrawState != null)
            mDrawState.setPenWidth(penWidth);
    }
    
    public int getPenWidth() {
        // With no brush yet, 30 is reported.
        return mDrawState != null? mDrawState.getPenWidth() : 30;
    }

    public void setPenColor(int color) {
        mDrawState.setPenColor(color);
    }

    //创建增加画笔修复后的图像
    public Bitmap generateBrushBitmap()
    {
        Bitmap bm = null;

        if(mGroundBitmap != null && mPathBitmap != null){
            // A new bitmap of the picture's size, so the picture layer itself is not changed. The
            // result is null if either layer is missing.
            bm = Bitmap.createBitmap(mGroundBitmap.getWidth(), mGroundBitmap.getHeight(),
                    mGroundBitmap.getConfig());
            Paint paint = new Paint();
            Canvas cv = new Canvas(bm);
            // The picture is drawn first and the strokes second, both at the origin, so strokes
            // appear on top and aligned pixel for pixel.
            cv.drawBitmap(mGroundBitmap, 0, 0, paint);
            cv.drawBitmap(mPathBitmap, 0, 0, paint);
        }

        
        return bm;
    }
}
