/*
 * Shows the image at the "GuildUrl" Uri extra through Fresco and opens a bottom sheet with two
 * share buttons and a save button. Saving goes one of two ways: a URI whose text contains "gif"
 * copies the encoded file from Fresco's main disk cache, and any other URI fetches a decoded
 * bitmap, hands a copy to the main-thread handler and writes it as JPEG. Both ways register the
 * new file with MediaStore, ask the media scanner to index it, and keep that file in the shared
 * field file.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.FileUtil;
import com.welriria.aiandroid.view.ActionSheet.CJAbstractBottomPushWIndow;
import com.welriria.aiandroid.view.ActionSheet.CJSharePopWindow;
import com.welriria.aiandroid.view.ActionSheet.CJWindowManager;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.DensityUtils;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BigPictureActivity extends AppCompatActivity implements View.OnClickListener {
    private CJToolBar toolbar;
    private SimpleDraweeView bigPicture;
    /**
     * Read from the intent in onCreate; it drives the displayed image, the save lookup and the
     * shared link.
     */
    private Uri guildUrl;
    private static final String URL = "http://www.sharehost.example/share/share.png";
    String title;

    /**
     * Built on the thread that creates the activity, so results from the image pipeline callback
     * are handled there. A message whose obj is a bitmap saves it; an empty message means the
     * fetch failed and shows a failure toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            if(bitmap!=null) {
                savePictureToNative(bitmap);
            } else {
                Toast.makeText(BigPictureActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before setContentView inflates the SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.big_picture_activity);
        bigPicture = (SimpleDraweeView) findViewById(R.id.big_picture);
        toolbar = (CJToolBar) findViewById(R.id.share_toolbar);
        Intent intent = getIntent();
        guildUrl = intent.getParcelableExtra("GuildUrl");
        title = intent.getStringExtra("title");

        // Autoplay makes animated images such as GIFs start as soon as they load.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(guildUrl)
                .build();
        bigPicture.setController(draweeController);

        toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        toolbar.setLeftImg(R.drawable.fanhui);
        toolbar.setBtnText("分享");
        toolbar.setBtnTextStyle("#333333");

        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
    }

    private void onRightClick(){
        CJSharePopWindow.showCJSharePopWindow(new CJSharePopWindow.CJSharePopWindowCallBack() {
            @Override
            public View getView(Context context, ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_big_picture,parent,true);
                LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)view.getLayoutParams();
                lp.bottomMargin = DensityUtils.dp2px(30);
                lp.topMargin = DensityUtils.dp2px(20);
                return view;
            }

            @Override
            public void setOnCickListener(CJAbstractBottomPushWIndow pw, View contentView) {
                contentView.findViewById(R.id.weixin).setOnClickListener(BigPictureActivity.this);
                contentView.findViewById(R.id.pengyouquan).setOnClickListener(BigPictureActivity.this);
                contentView.findViewById(R.id.save_picture_to_native).setOnClickListener(BigPictureActivity.this);
            }
        });
    }

    private void onLeftClick(){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each share case shows the network-error toast only when its action is null, which
            // getActionWithPlatform never returns.
            case R.id.weixin:
                ShareAction shareAction = onWeiXinShare();
                if (shareAction!=null) {
                    shareAction.share();
                } else{
                    Toast.makeText(BigPictureActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pengyouquan:
                ShareAction shareAction1 = onPengYouQuan();
                if (shareAction1!=null) {
                    shareAction1.share();
                } else{
                    Toast.makeText(BigPictureActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;

            // The choice rests on a plain substring test on the URI text; ".../a.gif" takes the
            // cache copy, ".../a.png" the decoded bitmap path.
            case R.id.save_picture_to_native:
                String guildUrlgif = guildUrl.toString();
                if(guildUrlgif.contains("gif")) {
                    SaveGifFromMainFileCache(guildUrl);
                } else {
                    getFrescoCacheBitmap(handler, guildUrl, v.getContext());
                }
                break;
        }
        // The sheet closes after any of the three buttons.
        CJWindowManager.dismissPopWindow();
    }

    /**
     * 保存gif图片到本地指定路径
     * @param uri
     */
    private void SaveGifFromMainFileCache(Uri uri) {
        // The request is rebuilt only to derive the encoded cache key for this URI; if the main
        // file cache has no entry for it, the method returns without any message.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        CacheKey cacheKey =
                DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(imageRequest, this);
        if(ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            // The cached resource is cast to FileBinaryResource to reach its file on disk.
            File file = ((FileBinaryResource)ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
            try {
                // Reads the cached bytes' header; only a GIF is copied, and any other format falls
                // to default so nothing is saved.
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(new FileInputStream(file));
                switch (imageFormat) {
                    case GIF:
                        // A fresh timestamped target replaces the field file; copyFile reports
                        // success as a boolean.
                        this.file = FileUtil.createTimestampFile();
                        String name = this.file.getName();
                        if(FileUtil.copyFile(file,this.file.getAbsolutePath())) {
                            Toast.makeText(BigPictureActivity.this, "gif保存成功", Toast.LENGTH_SHORT).show();
                            try {
                                // On success two toasts appear, first for the copy and then for
                                // the MediaStore insert.
                                MediaStore.Images.Media.insertImage(getContentResolver()
                                        , this.file.getAbsolutePath()
                                        , name
                                        , null);
                                Toast.makeText(BigPictureActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            } catch (FileNotFoundException e) {
                                Toast.makeText(BigPictureActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            //最后通知图库更新
                            refreshPhotoAlbum(this.file);
                        } else {
                            Toast.makeText(BigPictureActivity.this, "gif保存失败", Toast.LENGTH_SHORT).show();
                        }
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过fresco图片管线获取解码后的图片
     */
    private void getFrescoCacheBitmap(final Handler resultHandler, Uri loadUri, Context context) {
        // Requests the decoded image and subscribes with CallerThreadExecutor, so the callbacks
        // run on whichever thread delivers the result; that is why results travel through
        // resultHandler.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(loadUri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if(bitmap==null) {
                    resultHandler.sendEmptyMessage(0);
                } else {
                    Message msg = new Message();
                    // The pipeline owns its bitmap and may release it once this callback returns,
                    // so an ARGB_8888 copy is sent instead.
                    msg.obj = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    resultHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Failure and a null bitmap both send an empty message, which the handler shows as
                // a failed save.
                resultHandler.sendEmptyMessage(0);
            }
        };
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    private ShareAction onPengYouQuan(){
        return getActionWithPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
    }
    /**
     * The file written by the most recent save, from either path, and the one refreshPhotoAlbum is
     * given.
     */
    private File file;
    private MediaScannerConnection msc;

    /**
     * 保存图片到本地指定路径
     * @param bitmap
     */
    private void savePictureToNative(Bitmap bitmap) {
        // Writes at JPEG quality 100, the highest setting. Errors while writing are only printed;
        // the MediaStore insert and the scan still run afterwards.
        file = FileUtil.createTimestampFile();
        String name = file.getName();
        FileOutputStream ous = null;
        try {
            ous = new FileOutputStream(this.file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ous);
            ous.flush();
            ous.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Inserts the written file into the media store under the file's name, with no
            // description.
            MediaStore.Images.Media.insertImage(getContentResolver()
                    ,file.getAbsolutePath()
                    , name
                    , null);
            Toast.makeText(BigPictureActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(BigPictureActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        //最后通知图库更新
        refreshPhotoAlbum(this.file);
    }

    private void refreshPhotoAlbum(File file) {
        // The scanned path is built from the public DCIM directory plus the file's name, not from
        // the file's own path; no MIME types or completion callback are passed.
        MediaScannerConnection.scanFile(this,
                new String[] { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/"+file.getName() },
                null,
                null);
    }

    private ShareAction onWeiXinShare(){
        return getActionWithPlatform(SHARE_MEDIA.WEIXIN);
    }

    private ShareAction onWeiXinShouCangShare(){
        return getActionWithPlatform(SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    private ShareAction getActionWithPlatform(SHARE_MEDIA platform){
        // The "title" extra is both text and title, the fixed URL image is the picture, and
        // guildUrl is the link, which reads "null" when the extra was absent.
        return new ShareAction(BigPictureActivity.this)
                .setPlatform(platform)
                .withText(title) //分享文字
                .withTitle(title) //分享标题
                .withMedia(new UMImage(BigPictureActivity.this,URL)) //分享图片
                .withTargetUrl(String.valueOf(guildUrl));//分享链接url
    }
}
