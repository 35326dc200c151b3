/*
 * Draws one month of the check-in calendar as a seven-column grid and turns taps into day
 * selections. setMonthData builds one DateInfo per day, sets dayCount and firstWeekOffset through
 * updateMonth, and sizes the view. onDraw then places each day by its offset and asks
 * SignCalendarManager for that day's sign state, which picks the icon, colours and labels.
 * handleDayClick reverses the same grid arithmetic to find the tapped day. The Paints and scaled
 * Bitmaps are built once in the constructor and shared by every cell, so colours set for one day
 * stay on the Paints until a later day sets them again.
 */
package com.pelraria.busniess.taskcenter.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.taskcenter.bean.DateInfo;
import com.pelraria.busniess.taskcenter.bean.SignCalendarBean;
import com.pelraria.busniess.taskcenter.helper.DateUtils;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历中的日期item
 */
public class CalendarView extends View {

    /**
     * One entry per day of the displayed month, in order, so index i holds day i + 1; onDraw and
     * handleDayClick both index it this way.
     */
    private List<DateInfo> dateInfos = new ArrayList<>();
    // 当天的年、月、日
    private int todayYear, todayMonth, todayDay;
    // 显示的年、月
    private int displayYear, displayMonth;
    // 这个月有多少个 day
    private int dayCount;
    // 第一天的起始位置
    private int firstWeekOffset;
    // 一列的宽度
    private int columnWidth;
    // 日期顶部的 margin
    private int topMargin;
    // 日期/目标中间之间的小空隙
    private int smallGap;
    // 目标到日期的距离(上)
    private int dayTextOffset;
    // 目标到日期的距离(下)
    private int goalOffsetY;
    // 一行的高度
    private int cellHeight;
    // 日期 textSize
    private int dateTextSize;
    // 红包 textSize
    private int goalTextSize;
    // 当前日期的 Paint
    private Paint datePaint;
    // 已签/未签目标的 Paint
    private Paint goalPaint;
    // 红包的 Paint
    private Paint rewardPaint;
    // 绘制图片的 Paint
    private Paint bitmapPaint;
    // 今天的时间戳
    private long todayMillis;
    // 礼物灰色/高亮的 Bitmap
    private Bitmap giftGrayBitmap;
    /**
     * Every icon Bitmap is scaled to a square twice topMargin wide, so any of them can be drawn
     * into the same rect.
     */
    private Bitmap giftLightBitmap;
    // 红色背景占用的高度
    private int redBgOffsetY;
    // 两个打卡灰色/高亮的 Bitmap
    private Bitmap checkInGrayBitmap;
    /**
     * drawCheckInBitmap sizes its rect from checkInLightBitmap, which works because all icons
     * share one size.
     */
    private Bitmap checkInLightBitmap;
    // 视频的 Bitmap
    private Bitmap videoBitmap;
    // 红色背景的 Bitmap
    private Bitmap redBgBitmap;
    // 日期监听
    private OnItemDayClickListener dayClickListener;
    // 按下时的坐标
    private float touchDownX, touchDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView sets the sizes and Paints, records today's date and loads the Bitmaps, so the view
     * can draw as soon as setMonthData has run.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 缩放图片
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Scales the width and height separately, so the aspect ratio is not kept; for example, a
        // 60x30 source with a 40x40 target gets factors 0.667 and 1.333.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) targetWidth / bitmapWidth);
        float scaleHeight = ((float) targetHeight / bitmapHeight);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 加载图片
     */
    private void loadBitmaps() {
        // topMargin must already be set, which is why initView assigns it before calling this;
        // with a 20dp topMargin each icon is 40dp square.
        int diameter = topMargin * 2;
        // 设置 Bitmap
        Bitmap normalGiftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_gift_gray);
        Bitmap highlightGiftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_gift_light);
        Bitmap normalCheckInBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_gray);
        Bitmap highlightCheckInBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_light);
        Bitmap videoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_video);
        Bitmap redBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_red_bg);
        this.giftGrayBitmap = scaleBitmap(normalGiftBitmap, diameter, diameter);
        this.giftLightBitmap = scaleBitmap(highlightGiftBitmap, diameter, diameter);
        this.checkInGrayBitmap = scaleBitmap(normalCheckInBitmap, diameter, diameter);
        this.checkInLightBitmap = scaleBitmap(highlightCheckInBitmap, diameter, diameter);
        this.videoBitmap = scaleBitmap(videoBitmap, diameter, diameter);
        this.redBgBitmap = scaleBitmap(redBgBitmap, DensityUtils.dpToPx(32), DensityUtils.dpToPx(16));
        // redBgOffsetY is the 16dp badge height minus 3dp, so about 13dp. It is extra space above
        // the first row, added to each cell's centre and to the view height, and subtracted again
        // when a tap is mapped to a row.
        this.redBgOffsetY = this.redBgBitmap.getHeight() - DensityUtils.dpToPx(3);
    }

    /**
     * 设置日期
     */
    private void updateMonth(int year, int month) {
        // dayCount and firstWeekOffset, set here, drive both the drawing loop and the tap-to-index
        // mapping.
        displayYear = year;
        displayMonth = month;
        dayCount = DateUtils.daysInMonth(displayYear, displayMonth);
        firstWeekOffset = DateUtils.firstDayOfWeek(displayYear, displayMonth);
    }

    /**
     * 初始化 View
     */
    private void initView( Context context) {
        // 参数
        this.cellHeight = DensityUtils.dpToPx(70);
        // The text sizes and gaps here are all in pixels from dpToPx, so they scale with the
        // screen density.
        this.smallGap = DensityUtils.dpToPx(4);
        this.goalOffsetY = DensityUtils.dpToPx(5);
        this.dayTextOffset = -DensityUtils.dpToPx(9);
        this.dateTextSize = DensityUtils.dpToPx(11);
        this.goalTextSize = DensityUtils.dpToPx(13);
        this.topMargin = DensityUtils.dpToPx(20);
        // 初始化 Paint
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setTextSize(this.dateTextSize);
        datePaint.setTextAlign(Paint.Align.CENTER);
        goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        goalPaint.setTextSize(this.goalTextSize);
        goalPaint.setTextAlign(Paint.Align.CENTER);
        rewardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rewardPaint.setTextSize(this.dateTextSize);
        rewardPaint.setTextAlign(Paint.Align.CENTER);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Letter spacing is only available from API 21, so on older devices the reward text
            // keeps its normal spacing.
            rewardPaint.setLetterSpacing(-0.05f);
        }
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true); // 设置自动抗锯齿
        // 初始化今天的日期
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // todayYear, todayMonth and todayDay are what addDateInfo compares to mark the isToday
        // day. todayMonth comes from Calendar.MONTH, so the month passed to setMonthData must use
        // the same numbering or no day matches.
        todayMillis = DateUtils.dateToMillis(todayYear, todayMonth, todayDay);
        loadBitmaps();
    }

    /**
     * 绘制 Bitmap
     */
    private void drawCheckInBitmap(Canvas canvas, Bitmap checkInBitmap, float centerX, float centerY) {
        // Centres the given Bitmap on (centerX, centerY) inside a rect the size of the shared icon
        // size.
        float left = centerX - checkInLightBitmap.getWidth() / 2.0F;
        float top = centerY - checkInLightBitmap.getHeight() / 2.0F;
        float right = centerX + checkInLightBitmap.getWidth() / 2.0F;
        float bottom = centerY + checkInLightBitmap.getHeight() / 2.0F;
        canvas.drawBitmap(checkInBitmap, null, new RectF(left, top, right, bottom), bitmapPaint);
    }

    /**
     * 绘制 day 内容
     */
    private void drawDay(Canvas canvas, DateInfo dateInfo, int row, int column) {
        String day = dateInfo.getDay();
        // The centre is the middle of the column. Vertically it is the row top plus topMargin plus
        // redBgOffsetY, which puts the icon's top edge at the row top plus the badge space. For
        // example, row 1 column 2 with 40px columns gives centerX 100.
        float centerX = column * columnWidth + columnWidth / 2.0F;
        float centerY = row * cellHeight + topMargin + redBgOffsetY;
        SignCalendarBean signBean = SignCalendarManager.getInstance().getSignBean(dateInfo);
        // A day with no sign data is drawn as a grey check-in with goal 0 and isDouble true, so it
        // shows the unsigned label and the plain date.
        if (signBean == null) {
            signBean = new SignCalendarBean();
            signBean.setType(2);
            signBean.setGoal(0);
            signBean.setIsDouble(true);
        }
        Bitmap bitmap = null;
        boolean shouldBeOffset = false;
        boolean shouldDrawGoal = true;
        // The type value picks the icon and colours: 1 and 4 are gift icons whose text is pushed
        // down by goalOffsetY, 2 and 8 are check-in icons, and 16 is video. Any other value leaves
        // bitmap null.
        switch (signBean.getType()) {
            case 1:
                // 灰色礼物
                goalPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_hint_color));
                rewardPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_hint_color));
                datePaint.setColor(ContextCompat.getColor(getContext(), R.color.checkIn_date_txt_hint_color));
                bitmap = giftGrayBitmap;
                shouldBeOffset = true;
                break;
            case 4:
                // 高亮礼物
                bitmap = giftLightBitmap;
                goalPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_normal_color));
                rewardPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_normal_color));
                datePaint.setColor(ContextCompat.getColor(getContext(), R.color.checkIn_date_txt_color));
                shouldBeOffset = true;
                break;
            case 2:
                // 灰色打卡
                bitmap = checkInGrayBitmap;
                goalPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_hint_color));
                rewardPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_hint_color));
                datePaint.setColor(ContextCompat.getColor(getContext(), R.color.checkIn_date_txt_hint_color));
                break;
            case 8:
                // 高亮打卡
                bitmap = checkInLightBitmap;
                goalPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_normal_color));
                rewardPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_normal_color));
                datePaint.setColor(ContextCompat.getColor(getContext(), R.color.checkIn_date_txt_color));
                break;
            case 16:
                // 视频
                bitmap = videoBitmap;
                shouldDrawGoal = false;
                // 绘制红色背景，它是在已签 bitmap 的位置往上的
                Bitmap advertBitmap = redBgBitmap;
                // The badge is drawn before the icon so the icon paints over its lower edge. Its
                // centre is raised by half its own height plus half the icon height, then lowered
                // 3dp, so it overlaps the icon's top by 3dp.
                drawRedBackground(canvas, advertBitmap, centerX, centerY - (advertBitmap.getHeight() / 2) - (checkInGrayBitmap.getHeight() / 2) + DensityUtils.dpToPx(3));
                rewardPaint.setColor(ContextCompat.getColor(getContext(), R.color.checkIn_normal_color));
                datePaint.setColor(ContextCompat.getColor(getContext(), R.color.checkIn_date_txt_color));
                break;
        }
        // 绘制 Bitmap
        drawCheckInBitmap(canvas, bitmap, centerX, centerY);
        int goal = signBean.getGoal();
        if (!shouldDrawGoal) {
            Paint.FontMetrics redPkFontMetrics = rewardPaint.getFontMetrics();
            // Baseline from font metrics so the text is vertically centred on centerY, then it is
            // raised by the same amount as the badge so the "+goal" text sits on the red badge.
            float redPkTxtCenterY = ((redPkFontMetrics.bottom - redPkFontMetrics.top) / 2 - redPkFontMetrics.bottom) + centerY;
            canvas.drawText("+" + goal, centerX, redPkTxtCenterY - (checkInGrayBitmap.getHeight() / 2) - (redBgBitmap.getHeight() / 2), rewardPaint);
        } else {
            // 绘制 goal
            if (goal > 0 && goal < 1000) {
                Paint.FontMetrics goalFontMetrics = goalPaint.getFontMetrics();
                float goalTxtCenterY = ((goalFontMetrics.bottom - goalFontMetrics.top) / 2 - goalFontMetrics.bottom) + centerY;
                String txt = String.valueOf(goal);
                float drawG = shouldBeOffset ? goalTxtCenterY + goalOffsetY : goalTxtCenterY;
                canvas.drawText(txt, centerX, drawG, goalPaint);
            } else if (goal < 1000) {
                // This label is drawn with rewardPaint but positioned with goalPaint's metrics, so
                // it lines up with where a number goal would be.
                rewardPaint.setColor(ContextCompat.getColor(getContext(), R.color.goal_txt_hint_color));
                Paint.FontMetrics goalFontMetrics = goalPaint.getFontMetrics();
                float goalTxtCenterY = ((goalFontMetrics.bottom - goalFontMetrics.top) / 2 - goalFontMetrics.bottom) + centerY;
                float drawG = shouldBeOffset ? goalTxtCenterY + goalOffsetY : goalTxtCenterY;
                canvas.drawText("未签", centerX, drawG, rewardPaint);
            } else {
                Paint.FontMetrics redPkFontMetrics = rewardPaint.getFontMetrics();
                float redPkTxtCenterY = ((redPkFontMetrics.bottom - redPkFontMetrics.top) / 2 - redPkFontMetrics.bottom) + centerY;
                String redpk = String.valueOf(goal);
                float drawR = shouldBeOffset ? redPkTxtCenterY + goalOffsetY : redPkTxtCenterY;
                canvas.drawText(redpk, centerX, drawR, rewardPaint);
            }
        }
        // 绘制 Date
        if (signBean.isDouble()) {
            if (dateInfo.isToday()) {
                datePaint.setColor(ContextCompat.getColor(getContext(), R.color.task_center_task_reward));
                day = "今日已签";
            }
        } else {
            day = dateInfo.isToday() && signBean.getType() == 16 ? "可翻倍" : "未翻倍";
        }
        Paint.FontMetrics fontMetrics = datePaint.getFontMetrics();
        // The date baseline is centred at centerY + smallGap + half the date text size +
        // topMargin. Since the icon's radius is topMargin, this places the label just under the
        // icon.
        float textCenterY = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom) + centerY + smallGap +
                dateTextSize / 2.0F + topMargin;
        canvas.drawText(day, centerX, textCenterY, datePaint);
    }

    /**
     * 添加 date data
     */
    private void addDateInfo(int[] dateArray) {
        DateInfo dateInfo = new DateInfo();
        dateInfo.setDateArray(dateArray);
        // dateArray is {year, month, day}. The stored time and formatted time come from DateUtils,
        // and the day string is the plain day-of-month number.
        dateInfo.setTime(DateUtils.dateToMillis(dateArray[0], dateArray[1], dateArray[2]));
        dateInfo.setFormatTime(DateUtils.formatDate(dateInfo.getTime()));
        dateInfo.setDay(String.valueOf(dateArray[2]));
        if (dateArray[0] == todayYear && dateArray[1] == todayMonth && dateArray[2] == todayDay) {
            dateInfo.setIsToday(true);
        } else {
            dateInfo.setIsToday(false);
        }
        dateInfos.add(dateInfo);
    }

    /**
     * 处理点击
     */
    private void handleDayClick(int x, int y) {
        // The column is clamped to 6 so a tap in the leftover pixels past seven whole columns
        // still hits the last column. The row is found from y minus the badge space. The result is
        // then shifted by the same firstWeekOffset - 1 used in onDraw. For example, with offset 3,
        // a tap in row 0 column 2 gives 2 + 0 - 3 + 1 = 0, which is the first day. columnWidth
        // stays 0 until setMonthData has run.
        int index = Math.min(x / columnWidth, 6) + ((y - redBgOffsetY) / cellHeight) * 7 - firstWeekOffset + 1;
        // Taps on blank cells before the first day or after the last one give an out-of-range
        // index and are ignored.
        DateInfo clickedDayData = index >= 0 && index < dateInfos.size() ? dateInfos.get(index) : null;
        if (clickedDayData != null && dayClickListener != null) {
            dayClickListener.onDayClick(clickedDayData, SignCalendarManager.getInstance().getSignBean(clickedDayData));
            // The listener gets the raw sign bean, which may be null, and the view is redrawn
            // because the listener may have changed sign data.
            postInvalidate();
        }
    }

    /**
     * 绘制红包图片
     */
    private void drawRedBackground(Canvas canvas, Bitmap redPackage, float centerX, float centerY) {
        float left = centerX - redBgBitmap.getWidth() / 2.0F;
        float top = centerY - redBgBitmap.getHeight() / 2.0F;
        float right = centerX + redBgBitmap.getWidth() / 2.0F;
        float bottom = centerY + redBgBitmap.getHeight() / 2.0F;
        canvas.drawBitmap(redPackage, null, new RectF(left, top, right, bottom), bitmapPaint);
    }

    /**
     * 设置月数据
     */
    public void setMonthData(int year, int month, int weekCount) {
        // Clearing first keeps dateInfos in step with the new dayCount, so index i is always day i
        // + 1.
        dateInfos.clear();
        updateMonth(year, month);
        for (int i = 0; i < dayCount; i++) {
            int[] dateArray = new int[]{displayYear, displayMonth, i + 1};
            addDateInfo(dateArray);
        }
        // getLayoutParams is null until the view has layout params from a parent or layout, so
        // this must be called after that.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(36);
        // The height fits weekCount rows plus the badge space above the first row. For example, 5
        // weeks give 350dp plus about 13dp. weekCount comes from the caller and is not derived
        // from the month.
        params.height = cellHeight * weekCount + redBgOffsetY;
        // The width is the screen width minus 36dp. Integer division drops the remainder, which
        // handleDayClick covers by clamping the column.
        columnWidth = params.width / 7;
        setLayoutParams(params);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dayCount; i++) {
            // firstWeekOffset is counted from 1 here. For example, with an offset of 3, day 1 (i =
            // 0) lands in column 2 of row 0, and day 6 (i = 5) lands in column 0 of row 1.
            int column = (firstWeekOffset + i - 1) % 7;
            int row = (firstWeekOffset + i - 1) / 7;
            // This guard stops drawing if dateInfos holds fewer entries than dayCount.
            if (i < dateInfos.size()) {
                drawDay(canvas, dateInfos.get(i), row , column);
            }
        }
    }

    /**
     * 监听touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float touchUpX = event.getX();
            float touchUpY = event.getY();
            // Only a press and release within 10px of each other on both axes counts as a tap. The
            // midpoint of the two points is used as the tap position, so moves and scrolls select
            // nothing.
            if (Math.abs(touchUpX - touchDownX) < 10.0F && Math.abs(touchUpY - touchDownY) < 10.0F){
                handleDayClick(((int)(touchUpX + touchDownX)) / 2, ((int)(touchUpY + touchDownY)) / 2);
            }
        }
        // Returning true for every event keeps the view receiving the rest of the gesture, which
        // is needed to see ACTION_UP after ACTION_DOWN.
        return true;
    }

    /**
     * 设置 item hit 监听器
     */
    public void setOnItemDayClick(OnItemDayClickListener listener) {
        this.dayClickListener = listener;
    }
    /**
     * Called with the tapped day and its sign bean from SignCalendarManager.
     */
    public interface OnItemDayClickListener {
        void onDayClick(DateInfo dateInfo, SignCalendarBean signCalendarBean);
    }
}
