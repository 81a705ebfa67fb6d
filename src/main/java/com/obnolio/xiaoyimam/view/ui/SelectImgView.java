/*
 * Draws a selection box over an image area, shades everything outside it, and lets the user move
 * or resize the box by touch. The box's position and size live in public static fields that
 * setValues seeds from SetHeadActivity. Touches go from the OnTouchListener into a
 * GestureDetector. onDown records which edge was pressed and whether the press is near the box;
 * onScroll then resizes the box about its centre or moves it, within SetHeadActivity's limit
 * rectangle. A successful change calls invalidate, so onDraw repaints from the updated fields.
 */
package com.obnolio.xiaoyimam.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.view.SetHeadActivity;

public class SelectImgView extends View {

    
    /**
     * Slack in pixels around the box and its edges, so a touch up to this far outside still counts
     * as hitting it.
     */
    private static final int FINGER_WIDTH = 20;
    /**
     * Thickness of the white border, which is drawn inside the box; it also widens the edge hit
     * bands.
     */
    private static final int LINE_WIDTH = 2;
    /**
     * Width-to-height factor: width is height / PERCENT and height is width * PERCENT, so at 1
     * every accepted resize leaves a square.
     */
    public  static final double PERCENT =1;
    
    private Paint mPaint;
    /**
     * Static, so every instance and any other class read and write the same box; setValues
     * overwrites all four from SetHeadActivity.
     */
    public static int startWidth = 0;
    public static int startHeight = 0;
    public static int startX = 0;
    public static int startY = 0;
    /**
     * Smallest width a resize may produce; set to 100 in setValues, and steps that would go
     * narrower are dropped.
     */
    private int limitWidth = 0;
    /**
     * Set on each touch-down by findFrameEdge and read by onScroll for the whole drag that
     * follows.
     */
    private int edge = 0;
    /**
     * True only if the last touch-down fell inside the box padded by FINGER_WIDTH; onScroll
     * changes nothing while it is false.
     */
    private boolean isInFrame = false;
    private Bitmap bitmap_h = null;
    private Bitmap bitmap_v = null;
    
    int selImg = Color.parseColor("#86222222");

    GestureDetector gestureDetector = new GestureDetector(new GestureListener());
    
    public SelectImgView(Context context) {
        super(context);
        setValues();
    }
    
    /**
     * Called from the constructor because onDraw needs mPaint and both bitmaps.
     */
    public void setValues(){
        mPaint = new Paint();
        startWidth = SetHeadActivity.startWidth;//定义选择图像的初始化宽度 
        startHeight = SetHeadActivity.startHeight;//定义选择图像的初始化高度
        startX = SetHeadActivity.startX;//定义选择图像框的初始化X坐标
        startY = SetHeadActivity.startY;//定义选择图像框的初始化Y坐标
        limitWidth = 100;
        
        //init the touch
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector, which calls GestureListener's onDown and
                // onScroll.
                gestureDetector.onTouchEvent(event);
                if(event.getAction()==MotionEvent.ACTION_UP){
                    invalidate();
                }
                // Returning true keeps this view receiving the MOVE and UP events of the gesture.
                return true;
            }
        });
        bitmap_h =  BitmapFactory.decodeResource(getResources(),R.drawable.mv_horizontal); 
        bitmap_v =  BitmapFactory.decodeResource(getResources(),R.drawable.mv_vertical); 
    }
    
    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.selectimg));
        //画最外面层
        //上方
        int height = startY;
        int width = SetHeadActivity.width;
        // The four shaded rectangles tile the view except the box: for a 720-wide view and a box
        // at x 100..400, y 200..500, they cover the top band 0..200, the left 0..100 and right
        // 400..720 of rows 200..500, and from 500 to the bottom.
        canvas.drawRect(0, 0, width,height ,mPaint);
        //左边
        width = startX;
        height = startHeight;
        canvas.drawRect(0, startY, width,startY+height ,mPaint);
        //右边
        width = SetHeadActivity.width - startWidth - startX;
        canvas.drawRect(startX + startWidth, startY, SetHeadActivity.width,startY+height,mPaint);
        //下边
        canvas.drawRect(0, startY + height, SetHeadActivity.width, SetHeadActivity.height,mPaint);
        //边线
        mPaint.setColor(getResources().getColor(R.color.colorWhite));
        // Each border line lies inside the box, LINE_WIDTH thick along one side.
        canvas.drawRect(startX, startY, startX + LINE_WIDTH, startY + startHeight, mPaint);//左边线
        canvas.drawRect(startX, startY, startX + startWidth, startY + LINE_WIDTH, mPaint);//上边线
        canvas.drawRect(startX + startWidth - LINE_WIDTH, startY, startX + startWidth, startY + startHeight, mPaint);//右边线
        canvas.drawRect(startX, startY + startHeight - LINE_WIDTH, startX + startWidth, startY + startHeight, mPaint);//下边线
        //拖动线
        Bitmap bitmap = bitmap_h;
        // Handles go at the midpoints of the four sides, each shifted by half the bitmap size and
        // nudged one pixel toward the box.
        canvas.drawBitmap(bitmap,  startX - bitmap.getHeight()/2 + 1, startY + startHeight/2 - bitmap.getWidth()/2, mPaint);
        canvas.drawBitmap(bitmap,  startWidth + startX - bitmap.getHeight()/2 - 1, startY + startHeight/2 - bitmap.getWidth()/2, mPaint);
        bitmap = bitmap_v;
        canvas.drawBitmap(bitmap,  startX - bitmap.getHeight()/2 + startWidth/2, startY - bitmap.getWidth()/2 + 1, mPaint);
        canvas.drawBitmap(bitmap,  startX - bitmap.getHeight()/2 + startWidth/2, startY + startHeight - bitmap.getWidth()/2 - 1, mPaint);
    }
    

    /**
     *进框内
     * @param x
     * @param y
     * @return
     */
    private boolean isInFrame(int x, int y) {
        // Strict bounds on the box grown by FINGER_WIDTH: with startX 100 and startWidth 200, x
        // must be between 80 and 320, exclusive.
        return x > startX - FINGER_WIDTH && x < startX + startWidth + FINGER_WIDTH && y > startY - FINGER_WIDTH && y < startY + startHeight + FINGER_WIDTH;
    }
    
    /**
     *判断边框
     * @param x
     * @param y
     * @return
     */
    private int findFrameEdge(int x, int y) {
        // Sets edge to 0 top, 1 bottom, 2 left, 3 right or -1. Top is tested first, so it wins
        // where bands overlap. Corners outside all four bands give -1, which means the whole box
        // is dragged.
        if (x >= startX && x <= startX + startWidth && y >= startY - FINGER_WIDTH && y <= startY + LINE_WIDTH + FINGER_WIDTH) {
            //top;
            edge = 0;
        } else if (x >= startX && x <= startX + startWidth && y <= startY + startHeight + FINGER_WIDTH && y >= startY + startHeight - LINE_WIDTH - FINGER_WIDTH) {
            //bottom;
            edge = 1;
        } else if (x >= startX - FINGER_WIDTH && x <= startX + LINE_WIDTH + FINGER_WIDTH && y >= startY && y <= startY + startHeight) {
            //left
            edge = 2;
        } else if (x >= startX - FINGER_WIDTH + startWidth - LINE_WIDTH && x <= startX + startWidth + FINGER_WIDTH && y >= startY && y <= startY + startHeight) {
            //right
            edge = 3;
        } else {
            // Also reached for points inside the box more than LINE_WIDTH + FINGER_WIDTH from
            // every side, so pressing the middle moves the box.
            edge = -1;
        }
        return edge;
    }
    

    
    class GestureListener extends  GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            boolean isChange = false;
            if (isInFrame) {
                // Top and bottom drags both grow the box about its centre: dragging the bottom
                // down 10 px gives distanceY -10, so height grows by 20 while x and y each drop by
                // 10.
                if (edge == 0 || edge == 1) {//如果是调整上边和下边
                    int aX = 0;
                    int aY = 0;
                    int aWidth = 0;
                    int aHeight = 0;
                    if (edge == 1) {//下边缘
                        aHeight = startHeight - (int) (distanceY) * 2;
                        aX = startX + (int) (distanceY / PERCENT);
                        aY = startY + (int) (distanceY);
                    } else {//上边缘
                        aHeight = startHeight + (int) (distanceY) * 2;
                        aX = startX - (int) (distanceY / PERCENT);
                        aY = startY - (int) (distanceY);
                    }
                    
                    // Pull the left and top corner back onto the limit rectangle before testing
                    // the far sides.
                    if(aX<=SetHeadActivity.limitX){
                        aX = SetHeadActivity.limitX;
                    }
                    
                    if(aY<=SetHeadActivity.limitY){
                        aY = SetHeadActivity.limitY;
                    }
                    
                    aWidth = (int) (aHeight / PERCENT);
                    // The far right or bottom limit is reached, so the step is redone with a
                    // different split.
                    if(aY+aHeight >= SetHeadActivity.limitY+SetHeadActivity.limitH || aX+aWidth >= SetHeadActivity.limitW+SetHeadActivity.limitX) {//碰到了某一个边界
                        // Height still changes by twice the step, x shifts once more by the step,
                        // then x is pinned so the width fits between limitX and limitX + limitW.
                        if(edge == 1) {//下边缘
                            aHeight = startHeight - (int) (distanceY) * 2;
                            aX = aX + (int) (distanceY / PERCENT);
                            
                            if(aX + (int)(aHeight/PERCENT) >=SetHeadActivity.limitW+SetHeadActivity.limitX){
                                aX = SetHeadActivity.limitW+SetHeadActivity.limitX - (int)(aHeight/PERCENT);
                            }
                            
                            if(aX<=SetHeadActivity.limitX){
                                aX = SetHeadActivity.limitX;
                            }
                        }else{//上边缘
                            // Top edge growth becomes one step: dragging the top up 10 px keeps y
                            // at startY - 10 and adds 10 to height, so the bottom stays put; x
                            // moves left 5 so the width is shared between both sides.
                            if(aX+aWidth < SetHeadActivity.limitW+SetHeadActivity.limitX && aX>SetHeadActivity.limitX){
                                aX = startX - (int) (distanceY / 2.0F / PERCENT);
                            }
                            aHeight = startHeight + (int) (distanceY);
                        }
                        aWidth = (int) (aHeight / PERCENT);
                    }
                    // A candidate is kept only if it fits inside the limit rectangle and meets the
                    // size bounds; otherwise this scroll step is dropped and nothing redraws.
                    if (aX >= SetHeadActivity.limitX && aY >= SetHeadActivity.limitY && aX + aWidth <= SetHeadActivity.limitW+SetHeadActivity.limitX && aY + aHeight <= SetHeadActivity.limitY + SetHeadActivity.limitH && aWidth >= limitWidth && aWidth <= SetHeadActivity.limitW && aHeight <= SetHeadActivity.limitH) {
                        startHeight = aHeight;
                        startWidth = aWidth;
                        startX = aX;
                        startY = aY;
                        isChange = true;
                    }
                } else if (edge == 2 || edge == 3) {//如果是调整左边和右边
                    int aY = 0;
                    int aX = 0;
                    int aWidth = 0;
                    int aHeight = 0;
                    if (edge == 2) {//左边缘
                        aX = startX - (int) (distanceX);
                        aY = startY - (int) (distanceX* PERCENT);
                        aWidth = startWidth + (int) (2.0F * distanceX);
                    } else {//右边缘
                        aX = startX + (int) (distanceX);
                        aY = startY + (int) (distanceX* PERCENT);
                        aWidth = startWidth - (int) (2.0F * distanceX);
                    }
                    aHeight = (int) (aWidth* PERCENT);
                    if(aX<=SetHeadActivity.limitX){
                        aX = SetHeadActivity.limitX;
                    }
                    
                    if(aY<=SetHeadActivity.limitY){
                        aY = SetHeadActivity.limitY;
                    }
                    // At a far limit the width grows by one step. If the bottom and right are both
                    // hit, a left drag pins x so the right side sits on the limit; if only the
                    // bottom is hit, width goes back to a double step.
                    if( (aY+aHeight >= SetHeadActivity.limitY+SetHeadActivity.limitH || aX+aWidth >= SetHeadActivity.limitW+SetHeadActivity.limitX)){
                        if(edge == 2) {//左边缘
                            aWidth = startWidth + (int) (distanceX);
                            if (aY + aHeight >= SetHeadActivity.limitY + SetHeadActivity.limitH && aX+aWidth>= SetHeadActivity.limitX + SetHeadActivity.limitW) {
                                aX = SetHeadActivity.limitX + SetHeadActivity.limitW - aWidth;
                                aY = startY - (int) (distanceX* PERCENT);
                            }else if(aY + aHeight >= SetHeadActivity.limitY+SetHeadActivity.limitH) {
                                aY = startY - (int) (distanceX* PERCENT);
                                aWidth = startWidth + ((int) distanceX)*2;
                            }
                        }else{//右边缘
                            aWidth = startWidth - (int) (distanceX);
                            if( aY + aHeight >=SetHeadActivity.limitY+SetHeadActivity.limitH && aX == SetHeadActivity.limitX) {
                                aY = startY + (int) (distanceX * PERCENT);
                            }else if(aY + aHeight >=SetHeadActivity.limitY+SetHeadActivity.limitH) {
                                aY = startY + (int) (distanceX * PERCENT);
                                aWidth = startWidth - ((int) distanceX)*2;
                            }
                        }
                        aHeight = (int) (aWidth* PERCENT);
                        
                        // After the height is recomputed, the bottom is set on the limit and the
                        // top is clamped, so overflow pushes the box up.
                        if(aY + aHeight >=SetHeadActivity.limitY+SetHeadActivity.limitH) {
                            aY  = SetHeadActivity.limitY+SetHeadActivity.limitH - aHeight;
                        }
                        
                       if(aY<=SetHeadActivity.limitY){
                           aY = SetHeadActivity.limitY;
                       }
                        
                    }
                    // The same acceptance test as for top and bottom resizing; a failing step
                    // leaves the box unchanged.
                    if (aY >= SetHeadActivity.limitY && aX >= SetHeadActivity.limitX && aX + aWidth <= SetHeadActivity.limitW + SetHeadActivity.limitX && aY + aHeight <= SetHeadActivity.limitY + SetHeadActivity.limitH && aWidth >= limitWidth && aWidth <= SetHeadActivity.limitW && aHeight <= SetHeadActivity.limitH) {
                        startHeight = aHeight;
                        startWidth = aWidth;
                        startX = aX;
                        startY = aY;
                        isChange = true;
                    }
                } else {//拖动整个选框
                    // Strict check that the moved box stays fully inside; a box resting exactly on
                    // a limit falls through to the else branch.
                    if (startX - (int) distanceX > SetHeadActivity.limitX && startY - (int) distanceY > SetHeadActivity.limitY && startX - (int) distanceX + startWidth < SetHeadActivity.limitW + SetHeadActivity.limitX && startY - (int) distanceY + startHeight < SetHeadActivity.limitH + SetHeadActivity.limitY) {
                        startX -= (int) distanceX;
                        startY -= (int) distanceY;
                        isChange = true;
                    } else {//碰到了某一个边界
                        int aX = startX - (int) distanceX;
                        int aY = startY - (int) distanceY;
                        if (aY <= SetHeadActivity.limitY + SetHeadActivity.limitH - startHeight) {
                            startY = aY;
                        }
                        if (aX <= SetHeadActivity.limitX + SetHeadActivity.limitW - startWidth) {
                            startX = aX;
                        }
                        if (aX <= SetHeadActivity.limitX) {
                            startX = SetHeadActivity.limitX;
                        }
                        if (aY <= SetHeadActivity.limitY) {
                            startY = SetHeadActivity.limitY;
                        }
                        isChange = true;
                    }
                }
            }
            
            if(isChange){
                invalidate();
            }
            
            // Returning false does not stop later scroll callbacks, since the touch listener
            // consumes every event.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Edge must be found before onScroll runs, because the whole drag reads it.
            if(e.getAction() == MotionEvent.ACTION_DOWN){
                isInFrame = false;
                // Called for its side effect on edge, which onScroll reads.
                findFrameEdge((int)e.getX(), (int)e.getY());
                isInFrame = isInFrame((int)e.getX(),(int) e.getY());
            }
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // Flings are consumed with no effect; the box only follows scroll steps.
            return true;
        }
        
        
        
    }
}
