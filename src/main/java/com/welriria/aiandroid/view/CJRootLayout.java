/*
 * Builds a report screen entirely in code: the constructor creates every child and stacks them
 * with RelativeLayout rules, from a header image through a title, an average-speed panel, a
 * car-state view, a second title and a columns layout down to a bottom safety banner. Each view
 * that a later rule refers to gets an id from CarSituation.nextId(). Several views overlap a
 * neighbour's edge through negative margins, and two offsets that need measured heights are set in
 * post() callbacks once layout has run. Demo values are filled in through the same public setters
 * callers use later, and each setter forwards to one child view.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.squareup.picasso.Picasso;

public class CJRootLayout extends RelativeLayout {
    private ImageView headImage;
    private CJGradeText gradeText;
    private RoundImageView iconImage;
    private TextView nickName;
    private CJDoubleTitle topTitle;
    private ImageView avgSpeedImage;
    private CJProgress speedProgress;
    private LinearLayout speedLayout;
    private ImageView avgSpeedIcon;
    private TextView avgSpeedLabel;
    private ImageView strokeImage;
    private TextView speedText;
    private TextView kmUnit;
    private CJProgressGroup progressGroup;
    private CarSituation carSituation;
    private CJDoubleTitle bottomTitle;
    private CJFenLanLayout fenLanLayout;
    private RelativeLayout safeLayout;
    private TextView safeText;
    private ImageView safeImage;

    public CJRootLayout(Context context) {
        this(context, null);
    }

    public CJRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path, including XML inflation,
     * builds the full child tree through initViews.
     */
    public CJRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Order matters: a view must be created and given its id before any later rule names it. Each
     * setter called here runs only after the field it uses has been assigned, or it would hit a
     * null field.
     */
    private void initViews() {
        //顶部背景图片
        headImage = new ImageView(getContext());
        // The id is required because the rules for gradeText, the divider line and iconImage all
        // anchor to the header.
        headImage.setId(CarSituation.nextId());
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams headParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headImage, headParams);
        setHeardImgWithId(R.mipmap.huangche);
        //等级文本
        gradeText = new CJGradeText(getContext());
        LayoutParams gradeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gradeParams.addRule(CENTER_HORIZONTAL);
        // Aligning bottoms puts the grade text on the header's lower edge; the post callback at
        // the end of initViews then raises it with a bottom margin to centre it.
        gradeParams.addRule(ALIGN_BOTTOM, headImage.getId());
        addView(gradeText, gradeParams);
        //顶部分割线
        View line = new View(getContext());
        line.setId(CarSituation.nextId());
        line.setBackgroundColor(Color.parseColor("#55000000"));
        // A 5dp translucent divider that nickName and topTitle are placed below.
        int lineHeigth = DensityUtils.dp2px(5);
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,lineHeigth);
        lineParams.addRule(BELOW, headImage.getId());
        addView(line,lineParams);
        //头像
        iconImage = new RoundImageView(getContext());
        iconImage.setId(CarSituation.nextId());
        BitmapConfig config = new BitmapConfig(R.mipmap.bycycle);
        LayoutParams iconParams = new LayoutParams(DensityUtils.dp2px(60),DensityUtils.dp2px(60));
        iconParams.addRule(ALIGN_BOTTOM, headImage.getId());
        // A negative bottom margin of half the 60dp size pushes the avatar 30dp below the header's
        // bottom edge, so it straddles that edge and is centred on it.
        iconParams.bottomMargin = -DensityUtils.dp2px(60)/2;
        iconParams.leftMargin = DensityUtils.dp2px(10);
        addView(iconImage, iconParams);
        setIconImg(R.mipmap.bycycle);
        //昵称
        nickName = new TextView(getContext());
        nickName.setTextColor(Color.parseColor("#55333333"));
        nickName.setTextSize(DensityUtils.sp2px(5));
        LayoutParams nickNameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The nickname sits below the divider and to the right of the avatar, so it lines up
        // beside the half of the avatar that hangs below the header.
        nickNameParams.addRule(BELOW,line.getId());
        nickNameParams.addRule(RIGHT_OF, iconImage.getId());
        nickNameParams.leftMargin = DensityUtils.dp2px(6);
        nickNameParams.topMargin = DensityUtils.dp2px(5);
        addView(nickName,nickNameParams);
        setNickName("Hi~王小明");
        // 标题副标题
        topTitle = new CJDoubleTitle(getContext());
        topTitle.setId(CarSituation.nextId());
        topTitle.setTitleSize(DensityUtils.sp2px(8));
        topTitle.setSubTitleSize(DensityUtils.sp2px(4));
        topTitle.setGravity(Gravity.CENTER);
        LayoutParams topTitleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topTitleParams.addRule(CENTER_HORIZONTAL);
        topTitleParams.addRule(BELOW, line.getId());
        topTitleParams.topMargin = DensityUtils.dp2px(30);
        addView(topTitle,topTitleParams);
        setTopTitleText("小道阅卷");
        setSubTitleText("您在行驶过程中习惯较差,上道考场严重提醒您行车过程中保持端正心,再接再厉");
        //平均速度图标
        avgSpeedImage = new ImageView(getContext());
        avgSpeedImage.setId(CarSituation.nextId());
        avgSpeedImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams avgSpeedImageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        avgSpeedImageParams.addRule(BELOW, topTitle.getId());
        // The 100dp gap leaves room under the title for the speed panel pieces that are aligned to
        // this image's top.
        avgSpeedImageParams.topMargin = DensityUtils.dp2px(100);
        setAvageSpeedImage(R.mipmap.avage_speed);
        addView(avgSpeedImage,avgSpeedImageParams);
        setAvageSpeedImage(R.mipmap.avage_speed);
        //速度进度条
        speedProgress = new CJProgress(getContext());
        speedProgress.setId(CarSituation.nextId());
        LayoutParams speedProgressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar starts with its top on the image's top; the post callback below then pulls it up
        // by half its own height.
        speedProgressParams.addRule(ALIGN_TOP, avgSpeedImage.getId());
        speedProgressParams.leftMargin = DensityUtils.dp2px(13);
        addView(speedProgress,speedProgressParams);
        // Height is only known after layout, so the offset is set in a post. Half the measured
        // height, negated, centres the bar on the top edge of the average-speed image. The
        // params are changed and a layout is requested so the new margin is applied.
        speedProgress.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams params = (LayoutParams) speedProgress.getLayoutParams();
                params.topMargin = -speedProgress.getHeight()/2;
                speedProgress.requestLayout();
            }
        });
        //平均速度布局
        speedLayout = new LinearLayout(getContext());
        speedLayout.setId(CarSituation.nextId());
        speedLayout.setOrientation(LinearLayout.VERTICAL);
        speedLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams speedLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label column sits to the right of the progress bar, so it depends on speedProgress
        // already having its id.
        speedLayoutParams.addRule(RIGHT_OF, speedProgress.getId());
        speedLayoutParams.addRule(ALIGN_TOP, avgSpeedImage.getId());
        speedLayoutParams.leftMargin = DensityUtils.dp2px(30);
        speedLayoutParams.topMargin = DensityUtils.dp2px(5);
        addView(speedLayout,speedLayoutParams);
        //平均速度布局图标
        avgSpeedIcon = new ImageView(getContext());
        LinearLayout.LayoutParams avgSpeedIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        avgSpeedIcon.setImageResource(R.mipmap.pingjunshisu);
        speedLayout.addView(avgSpeedIcon, avgSpeedIconParams);
        //平均速度文本
        avgSpeedLabel = new TextView(getContext());
        avgSpeedLabel.setText("平均速度");
        avgSpeedLabel.setTextSize(DensityUtils.sp2px(5));
        avgSpeedLabel.setTextColor(Color.parseColor("#ffffff"));
        avgSpeedLabel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams avgSpeedLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        avgSpeedLabelParams.topMargin = DensityUtils.dp2px(5);
        speedLayout.addView(avgSpeedLabel, avgSpeedLabelParams);
        //stroke图标
        strokeImage = new ImageView(getContext());
        strokeImage.setId(CarSituation.nextId());
        strokeImage.setImageResource(R.mipmap.stroke);
        LayoutParams strokeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        strokeParams.addRule(ALIGN_TOP, avgSpeedImage.getId());
        // The stroke image takes its top-left corner from the label column and is then shifted by
        // a quarter of its own decoded height: for a bitmap 80 px tall it moves 20 px right and 20
        // px up.
        strokeParams.addRule(ALIGN_LEFT, speedLayout.getId());
        BitmapConfig strokeConfig = new BitmapConfig(R.mipmap.stroke);
        strokeParams.leftMargin = strokeConfig.height/4;
        strokeParams.topMargin =  -strokeConfig.height/4;
        addView(strokeImage, strokeParams);
        //速度数值
        speedText = new TextView(getContext());
        speedText.setId(CarSituation.nextId());
        speedText.setTextSize(DensityUtils.sp2px(6));
        speedText.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams speedTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speedTextParams.addRule(ALIGN_BOTTOM, speedLayout.getId());
        speedTextParams.addRule(RIGHT_OF, speedLayout.getId());
        // The same quarter-height value is reused as the gap between the label column and the
        // speed number.
        speedTextParams.leftMargin = strokeConfig.height/4;
        addView(speedText, speedTextParams);
        setKmCount(22);
        //速度单位
        kmUnit = new TextView(getContext());
        kmUnit.setId(CarSituation.nextId());
        kmUnit.setTextSize(DensityUtils.sp2px(3));
        kmUnit.setTextColor(Color.parseColor("#ffffff"));
        kmUnit.setText("km/h");
        LayoutParams kmUnitParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The unit sits under the speed number with right edges aligned, and the negative right
        // margin lets it extend 5dp past the number's right edge.
        kmUnitParams.addRule(ALIGN_RIGHT, speedText.getId());
        kmUnitParams.addRule(BELOW, speedText.getId());
        kmUnitParams.rightMargin = -DensityUtils.dp2px(5);
        addView(kmUnit, kmUnitParams);
        //自定义View Group
        progressGroup = new CJProgressGroup(getContext());
        LayoutParams progressGroupParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The progress group is placed under the speed bar, not under the image, so it follows the
        // bar's position after the post callback shifts it.
        progressGroupParams.addRule(BELOW, speedProgress.getId());
        progressGroupParams.topMargin = DensityUtils.dp2px(5);
        progressGroupParams.leftMargin = DensityUtils.dp2px(5);
        addView(progressGroup,progressGroupParams);
        //车辆状态
        carSituation = new CarSituation(getContext());
        carSituation.setId(CarSituation.nextId());
        LayoutParams carSituationParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        carSituationParams.addRule(BELOW, avgSpeedImage.getId());
        // These setters only touch carSituation itself, so they work before it is added to this
        // layout.
        setBackImg(R.mipmap.all_distaance_back_img);
        setCarSituation(0);
        addView(carSituation,carSituationParams);
        setAllKmCount(122);
        //第二部分标题
        bottomTitle = new CJDoubleTitle(getContext());
        bottomTitle.setId(CarSituation.nextId());
        bottomTitle.setTitleSize(DensityUtils.sp2px(8));
        bottomTitle.setSubTitleSize(DensityUtils.sp2px(4));
        LayoutParams bottomTitleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTitleParams.addRule(BELOW, carSituation.getId());
        bottomTitleParams.topMargin = DensityUtils.dp2px(15);
        bottomTitle.setTitleText("课后习题");
        addView(bottomTitle, bottomTitleParams);
        setBottomTitleSubTitle("您本次共计行驶112公里,造成碳排放20克,爱护环境从今天做起!");
        //分栏布局
        fenLanLayout = new CJFenLanLayout(getContext());
        fenLanLayout.setId(CarSituation.nextId());
        LayoutParams fenLanParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fenLanParams.addRule(BELOW, bottomTitle.getId());
        fenLanParams.topMargin = DensityUtils.dp2px(15);
        addView(fenLanLayout,fenLanParams);
        //底部安全提示
        safeLayout = new RelativeLayout(getContext());
        safeLayout.setId(CarSituation.nextId());
        safeLayout.setBackgroundColor(Color.parseColor("#22151515"));
        // The banner has a fixed 150dp height; its text starts 60dp down so the overlapping image
        // above has room.
        LayoutParams safeLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(150));
        safeLayoutParams.addRule(BELOW, fenLanLayout.getId());
        safeLayoutParams.topMargin = DensityUtils.dp2px(40);
        addView(safeLayout, safeLayoutParams);
        safeText = new TextView(getContext());
        safeText.setGravity(Gravity.CENTER);
        safeText.setTextSize(DensityUtils.sp2px(5));
        safeText.setTextColor(Color.parseColor("#333333"));
        safeText.setText("上道APP提醒您注意行车安全");
        RelativeLayout.LayoutParams safeTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        safeTextParams.topMargin = DensityUtils.dp2px(60);
        safeLayout.addView(safeText,safeTextParams);
        safeImage = new ImageView(getContext());
        safeImage.setImageResource(R.mipmap.care_safe);
        BitmapConfig mbc = new BitmapConfig(R.mipmap.care_safe);
        LayoutParams safeImageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        safeImageParams.addRule(CENTER_HORIZONTAL);
        // safeImage is a child of this layout, not of the banner. It aligns to the banner's top
        // and is raised by half its decoded height, so it straddles that edge: a bitmap 120 px
        // tall moves up 60 px.
        safeImageParams.addRule(ALIGN_TOP,safeLayout.getId());
        safeImageParams.topMargin = -mbc.height/2;
        MainApplication.log("topMargin==="+ mbc.toString());
        addView(safeImage,safeImageParams);
        MainApplication.log("x ="+safeImage.getX()+"=y="+safeImage.getY());

        // Posting defers this until after the first layout pass, when getHeight() on the header
        // and the grade text returns real sizes.
        headImage.post(new Runnable() {
            @Override
            public void run() {
                int headHeight = headImage.getHeight();
                int gradeTextHeight = gradeText.getHeight();
                // With the bottom-aligned rule, a margin of half the height difference centres the
                // text vertically in the header: a 300 px header and 60 px text give a 120 px
                // margin, placing the text from 120 to 180 px.
                gradeParams.bottomMargin = (headHeight - gradeTextHeight)/2;
                gradeText.requestLayout();
                MainApplication.log("x ="+safeImage.getX()+"=y="+safeImage.getY());
                MainApplication.log("bottom=="+safeLayout.getY());
            }
        });
    }

    public void setCurrentSpeed(int speed){
        speedProgress.setSpeed(speed);
    }

    /**
     * The four progress setters pass their value unchanged to progressGroup; any range handling
     * happens there.
     */
    public void setJiShaCeProgressCount(int count){
        progressGroup.setJiShaCeProgressCount(count);
    }

    public void setJiZhuangWanProgressCount(int count){
        progressGroup.setJiZhuangWanProgressCount(count);
    }

    public void setJiJiaShuProgressCount(int count){
        progressGroup.setJiJiaShuProgressCount(count);
    }

    public void setDaiShuXingShiProgressTime(int time){
        progressGroup.setDaiShuXingShiProgressTime(time);
    }

    public void setCareSafeImg(int resId){
        safeImage.setImageResource(resId);
    }

    /**
     * The four column setters forward unchanged to fenLanLayout.
     */
    public void setFenLanSleepTime(int time){
        fenLanLayout.setSleepTime(time);
    }

    public void setFenLanClampFoots(int clampFoots){
        fenLanLayout.setClampFoots(clampFoots);
    }

    public void setBycycleTime(int bycycleTime){
        fenLanLayout.setBycycleTime(bycycleTime);
    }

    public void setReduceCount(int reduceCount){
        fenLanLayout.setReduceCount(reduceCount);
    }

    public void setBottomTitleSubTitle(String subTitleText){
        bottomTitle.setSubTitleText(subTitleText);
    }

    public void setBottomTitle(String titleText){
        bottomTitle.setTitleText(titleText);
    }

    public void setAllKmCount(double count){
        carSituation.setAllkmCount(count);
    }

    public void setCarSituation(int situation){
        carSituation.setSituarion(situation);
    }

    public void setBackImg(int resId){
        carSituation.setBackImg(resId);
    }

    /**
     * The URL overload goes to carSituation, just like the resource-id overload above it.
     */
    public void setBackImg(String url){
        carSituation.setBackImg(url);
    }

    public void setKmCount(int count){
        // The number is shown as a plain decimal string; the separate km/h label supplies the
        // unit.
        speedText.setText(""+count);
    }

    public void setAvageSpeedImage(int resId){
        avgSpeedImage.setImageResource(resId);
    }

    public void setAvageSpeedWithUrl(String url){
        // Picasso loads the URL asynchronously and replaces the image only when the load finishes,
        // so the previous image stays visible until then.
        Picasso.with(getContext()).load(url).into(avgSpeedImage);
    }

    public void setTopTitleText(String topTitleText){
        topTitle.setTitleText(topTitleText);
    }

    public void setSubTitleText(String subTitleText){
        topTitle.setSubTitleText(subTitleText);
    }

    public void setNickName(String nickName){
        this.nickName.setText(nickName);
    }

    public void setIconImgWithRrl(String url){
        Picasso.with(getContext()).load(url).into(iconImage);
    }

    public void setIconImg(int resId){
        iconImage.setImageResource(resId);
    }

    public void setHeardImageWithUrl(String url){
        // The bicycle resource is shown as a placeholder while the header URL loads.
        Picasso.with(getContext()).load(url).placeholder(R.mipmap.bycycle).into(headImage);
    }

    public void setHeardImgWithId(@DrawableRes int resId){
        headImage.setImageResource(resId);
    }

    public void setGrade(int grade){
        gradeText.setGrade(grade);
    }

    /**
     * Decodes a whole resource just to read its pixel size. The sizes are those of the bitmap
     * BitmapFactory returns for this display and are used for the stroke and safety-image offsets.
     * If the resource cannot be decoded, decodeResource returns null and the constructor throws a
     * NullPointerException.
     */
    class BitmapConfig{
        int width;
        int height;
        Bitmap bitmap;

        public BitmapConfig(int resId) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        @Override
        public String toString() {
            // Only used to log the decoded width and height of the safety image.
            return "BitmapConfig{" +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
