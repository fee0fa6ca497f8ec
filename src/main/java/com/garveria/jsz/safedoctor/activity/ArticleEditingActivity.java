package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.richedittext.bean.FontStyle;
import com.garveria.jsz.safedoctor.view.richedittext.handle.CustomHtml;
import com.garveria.jsz.safedoctor.view.richedittext.handle.RichEditImageGetter;
import com.garveria.jsz.safedoctor.view.richedittext.handle.Utils;
import com.garveria.jsz.safedoctor.view.richedittext.view.RichEditText;
import com.squareup.picasso.Picasso;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleEditingActivity extends BaseActivity implements RichEditText.OnSelectChangeListener {

    private ImageView coverIv,deleteCoverIv,ivStateOpen;
    private EditText etTitle, etKeyWords,etArticleSource;
    private TextView saveTv,submitTv,tvTip;
    private RichEditText richEditText;
    private Context mContext;
    private LinearLayout moneyLl;
    /**
     * Holds the checked state of rbOnly, because clicking a checked RadioButton does not uncheck
     * it. Both requests send it as viewAuth, "1" when set and "0" when not.
     */
    private boolean isCheck=false;
    private RadioGroup rg;
    private RadioButton rbMe,rbOther,rbOnly;
    private RelativeLayout searchRl;
    /**
     * "1" means original and "0" means from another source, as the comment in submitDoctorArticle
     * states. It stays null until the radio group reports a choice, and while it is null both save
     * and submit are blocked.
     */
    private String rbType;
    /**
     * Non-empty only when the screen is opened for an existing article. The detail request uses it
     * as the id, and both save and submit send it back.
     */
    private String articleId;
    /**
     * OSS key of the cover image. It is set by the cover upload listener or by the loaded article,
     * and cleared by the delete button. While it is empty, save and submit are refused.
     */
    private String coverurl;
    /**
     * Full URL of the loaded cover, kept only to display it. Requests send the key in coverurl
     * instead.
     */
    private String coverImageUrl;

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_article_editing;
    }
    @Override
    protected void initData() {
        // A missing extra leaves articleId null, so the form starts blank and no detail request is
        // made.
        articleId=getIntent().getStringExtra("articleId");

        if(!TextUtils.isEmpty(articleId)){
            // The details arrive asynchronously and are written into the views in the success
            // callback.
            getDoctorArticleDetailById(articleId);
        }
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(etTitle.getText().toString().trim())){
                    Toast.makeText(mContext,"请将必填项全部填写完成哦！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // toString on the editor text drops the span markup, so the 10-character minimum
                // counts plain characters only.
                String articleContent=richEditText.getText().toString();
                if(TextUtils.isEmpty(coverurl)){
                    Toast.makeText(mContext,"封面不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(articleContent)||articleContent.length()<10){
                    Toast.makeText(mContext,"请将必填项全部填写完成哦！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(rbType)){
                    Toast.makeText(mContext,"请勾选文章版权申明",Toast.LENGTH_SHORT).show();
                    return;
                }
                if("0".equals(rbType)&&TextUtils.isEmpty(etArticleSource.getText().toString())){
                    Toast.makeText(mContext,"请标明文章出处",Toast.LENGTH_SHORT).show();
                    return;
                }
                // "1" routes the finished HTML to addDoctorArticle, which saves a draft.
                loadImage("1");
            }
        });
        // Runs the same checks as save, with the cover checked before the content is read, and
        // passes "2" so loadImage calls submitDoctorArticle.
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(etTitle.getText().toString().trim())){
                    Toast.makeText(mContext,"请将必填项全部填写完成哦！",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(coverurl)){
                    Toast.makeText(mContext,"封面不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                String articleContent=richEditText.getText().toString();
                if(TextUtils.isEmpty(articleContent)||articleContent.length()<10){
                    Toast.makeText(mContext,"请将必填项全部填写完成哦！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(rbType)){
                    Toast.makeText(mContext,"请勾选文章版权申明",Toast.LENGTH_SHORT).show();
                    return;
                }
                if("0".equals(rbType)&&TextUtils.isEmpty(etArticleSource.getText().toString())){
                    Toast.makeText(mContext,"请标明文章出处",Toast.LENGTH_SHORT).show();
                    return;
                }
                loadImage("2");
            }
        });
        // Toggles both the selected state of the icon and the visibility of moneyLl. No request in
        // this class reads either one.
        ivStateOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivStateOpen.isSelected()){
                    ivStateOpen.setSelected(false);
                    moneyLl.setVisibility(View.GONE);
                }else {
                    ivStateOpen.setSelected(true);
                    moneyLl.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void initView(View mView) {
        // Kept for the toasts and the upload helpers called from async callbacks.
        mContext=this;
        ImageView articleIv = (ImageView) mView.findViewById(R.id.article_iv);
        richEditText = (RichEditText) mView.findViewById(R.id.richEditText);
        etTitle = (EditText) mView.findViewById(R.id.et_title);
        etKeyWords = (EditText) mView.findViewById(R.id.et_key_words);
        coverIv = (ImageView) mView.findViewById(R.id.cover_iv);
        saveTv = (TextView) mView.findViewById(R.id.save_tv);
        submitTv = (TextView) mView.findViewById(R.id.submit_tv);
        moneyLl = (LinearLayout) mView.findViewById(R.id.money_ll);
        ivStateOpen = (ImageView) mView.findViewById(R.id.iv_state_open);
        tvTip = (TextView) mView.findViewById(R.id.tv_tip);
        deleteCoverIv = (ImageView) mView.findViewById(R.id.delete_cover_iv);

        rg = (RadioGroup)mView.findViewById(R.id.rg);
        searchRl = (RelativeLayout)mView.findViewById(R.id.search_rl);

        rbMe = (RadioButton) mView.findViewById(R.id.rb_me);
        rbOther = (RadioButton) mView.findViewById(R.id.rb_other);
        rbOnly = (RadioButton)mView. findViewById(R.id.rb_only);
        etArticleSource = (EditText) mView.findViewById(R.id.et_article_source);


        richEditText.setOnSelectChangeListener(this);
        // Request code 0 sends the picked image into the editor body; onActivityResult branches on
        // this code.
        articleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPicture(0);
            }
        });
        // Request code 1 makes the picked image the cover and starts its upload.
        coverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPicture(1);
            }
        });
        // Clearing coverurl makes validation block save and submit until a new cover is picked and
        // uploaded. The placeholder drawable is restored.
        deleteCoverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCoverIv.setVisibility(View.GONE);
                coverIv.setImageResource(R.drawable.icon_fwz_tjtp);
                coverurl="";
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_me:
                        rbType="1";
                        searchRl.setVisibility(View.GONE);
                        break;
                    case R.id.rb_other:
                        rbType="0";
                        searchRl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The button is flipped by hand from isCheck, so a second click unchecks it. isCheck and
        // the button must change together.
        rbOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCheck){
                    rbOnly.setChecked(false);
                    isCheck=false;
                }else{
                    rbOnly.setChecked(true);
                    isCheck=true;
                }
            }
        });
    }

    String fileUrl= "";

    /**
     * 上传图片图片到服务器，在回调中发布文章。
     */
    public void loadImage(final String type){

        // CustomHtml converts the editor spans to HTML, and Utils.getImgaddress pulls the image
        // addresses out of that HTML.
        Editable edittext = richEditText.getEditableText();
        final String content=CustomHtml.toHtml(edittext, 0);
        final String[] imageSrcs = Utils.getImgaddress(content);
        // Receives one OSS key per image. The keys are later matched by index to the img[src]
        // elements, so its length and order decide which key each tag receives.
        final List<String> imageList=new ArrayList<>();
        if(imageSrcs.length > 0){
            //先将图片上传到OSS
            AsyncTaskUtil.doAsync(new AsyncCallBack() {
                @Override
                public Object doInBackground(Void... voids) {
                    for(int i=0;i<imageSrcs.length;i++){
                        // An address containing "http" is treated as already uploaded, for example
                        // an image from a loaded article, and is reduced back to its OSS key. Any
                        // other address is treated as a local path and uploaded.
                        if(imageSrcs[i].contains("http")){
                            imageList.add(FileCache.getKeyFromOSSURL(imageSrcs[i]));
                        } else {
                            // When buildUploader returns null, or the listener reports null,
                            // nothing is added for that image. The list then comes up short, and
                            // the size check below catches it.
                            PutObjectSamples putObjectSamples = OssUploadHelper.buildUploader(mContext, imageSrcs[i]
                                    ,"1");
                            if (putObjectSamples != null) {
                                putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                    @Override
                                    public void sendOssGetImageUuid(String imageuri) {
                                        if (imageuri != null) {
                                            imageList.add(imageuri);
                                        }

                                    }
                                });
                                putObjectSamples.putObjectFromLocalFile();
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onProgressUpdate(Integer... values) {

                }

                @Override
                public void onPostExecute(Object o) {
                    // If no key was collected, nothing is sent and no message is shown.
                    if(imageList.size() > 0){
                        Document doc = Jsoup.parse(content);
                        Elements elements = doc.select("img[src]");
                        // Example: with 3 img elements and 2 keys, the toast is shown and neither
                        // save nor submit runs.
                        if(imageList.size() < elements.size()){
                            Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int i=0;
                        // The i-th img gets the i-th key as both src and alt. The local paths are
                        // replaced so the server receives keys only.
                        for(Element element : elements){
                            element.attr("src",imageList.get(i));
                            element.attr("alt",imageList.get(i));
                            i++;
                        }
                        String bodyHtml=doc.toString();
                        // jsoup wraps the fragment in html, head and body tags. Stripping those
                        // literal tags leaves just the body markup to send.
                        String articleContent=bodyHtml.replace("<html>","").replace("</html>","").replace("</head>","")
                                .replace("<head>","").replace("<body>","").replace("</body>","");
                        // Any type other than "1" goes to submit.
                        if("1".equals(type)){
                            addDoctorArticle(articleContent);
                        }else{
                            submitDoctorArticle(articleContent);
                        }
                    }
                }

                @Override
                public void onCancelled() {

                }
            });
        }else{
            // With no images to upload, the HTML still goes through the same jsoup parse and tag
            // stripping, so both paths send content in the same form.
            Document doc = Jsoup.parse(content);
            Elements elements = doc.select("img[src]");
            int i=0;
            for(Element element : elements){
                element.attr("src",imageList.get(i));
                element.attr("alt",imageList.get(i));
                i++;
            }
            String bodyHtml=doc.toString();
            String articleContent=bodyHtml.replace("<html>","").replace("</html>","").replace("</head>","")
                    .replace("<head>","").replace("<body>","").replace("</body>","");
            if("1".equals(type)){
                addDoctorArticle(articleContent);
            }else{
                submitDoctorArticle(articleContent);
            }
        }
    }

    /**
     * 选择图片，按请求码插入到文本编辑器中或作为封面。
     *
     * @param imgeType 请求码（0-正文图片，1-封面）
     */
    private void pickPicture(int imgeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, imgeType);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // resultCode is not read. A cancelled pick leaves data null, and the exception that
        // follows is caught and printed, so the editor and cover stay unchanged.
        if (requestCode == 0) {
            try {
                String uri = Utils.getRealPathFromUri(this, data.getData());
                // The body image is inserted by local path. It is uploaded only when loadImage
                // runs at save or submit time.
                richEditText.setImg(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            try {
                final String path = Utils.getRealPathFromUri(this, data.getData());
                // Shows the local file at once, while coverurl is filled only when the upload
                // listener reports a key. Until then validation still rejects save and submit.
                Picasso.with(this).load(new File(path)).error(R.drawable.icon_fwz_tjtp).into(coverIv);
                deleteCoverIv.setVisibility(View.VISIBLE);
                //上传图片到阿里云
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    @Override
                    public Object doInBackground(Void... voids) {
                        PutObjectSamples putObjectSamples = OssUploadHelper.buildUploader(mContext, path, "1");
                        if (putObjectSamples != null) {
                            putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                @Override
                                public void sendOssGetImageUuid(String imageuri) {
                                    if (imageuri != null) {
                                        coverurl = imageuri;
                                    }
                                }
                            });
                            putObjectSamples.putObjectFromLocalFile();
                        }
                        return null;
                    }
                    @Override
                    public void onProgressUpdate(Integer... values) {
                    }

                    @Override
                    public void onPostExecute(Object o) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lets the base activity handle the result as well, for request codes 0 and 1 too.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelect(int start, int end) {

    }

    /**
     * Overwrites the reported style with fixed values: the default text color, 16dp size, and
     * bold, italic, strike and underline all off.
     */
    @Override
    public void onFontStyleChang(FontStyle fontStyle) {
        fontStyle.color = R.color.text_color_222222;
        fontStyle.isBold = false;
        fontStyle.fontSize = R.dimen.text_size_16dp;
        fontStyle.isItalic = false;
        fontStyle.isStreak = false;
        fontStyle.isUnderline = false;
    }

    @Override
    public String getTitleName() {
        return "发文章";
    }
    /**
     * addDoctorArticle 保存医生文章
     *
     */
    private void addDoctorArticle(String articleContent) {
        // The secret key is handed to the proxy, and the token goes into the query string built
        // below.
        String secretKey=StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.SecretKey,null);
        String tokenId=StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.UserId,null);
        JSONObject map = new JSONObject();
        // Included only when an existing article was loaded. For a new article the field is left
        // out.
        if(!TextUtils.isEmpty(articleId)) {
            map.put("articleId", articleId);
        }
        map.put("userId", userId);
        map.put("title", etTitle.getText().toString());
        // Full-width commas become ASCII commas, so "a，b" is sent as "a,b". Empty keywords are
        // left out of the request.
        if(!TextUtils.isEmpty(etKeyWords.getText().toString())){
            String keyWors= etKeyWords.getText().toString();
            if(etKeyWords.getText().toString().contains("，")){
                String keys=keyWors.replace("，",",");
                map.put("keywords",keys);
            }else{
                map.put("keywords", keyWors);
            }
        }
        if(!TextUtils.isEmpty(coverurl)){
            map.put("coverImageUrl", coverurl);
        }
        map.put("articleContent",articleContent);
        // Validation guarantees rbType is "0" or "1" by this point. The source text is added only
        // for "0".
        map.put("original",rbType);
        if("0".equals(rbType)) {        //文章出处
            map.put("articleOrigin", etArticleSource.getText().toString());
        }
        // viewAuth is "1" for doctors only and "0" for public, following isCheck.
        if(isCheck){                                                                                           //是否只对医生可见（0-公开 1-只对医生可见）
            map.put("viewAuth","1");
        }else{
            map.put("viewAuth","0");
        }
        // The method parameter in the query string selects the server operation. The token is
        // appended as is.
        String url = "module=STW&action=DoctorArticle&method=addDoctorArticle&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(JSONObject structureJsonObject) {
                // A null response ends silently, with no toast.
                if (structureJsonObject == null) {
                    return;
                }
                // Only the string "true" counts as success. On any other result a failure toast
                // is shown and the screen stays open.
                if("true".equals(structureJsonObject.getString("result"))) {
                    Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * submitDoctorArticle 提交医生文章
     *
     */
    private void submitDoctorArticle(String articleContent) {
        String secretKey=StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.SecretKey,null);
        String tokenId=StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.UserId,null);
        // Submission also sends a display name. A fallback name is used when no nickName is
        // stored.
        String name=StwPreferences.getInstance(ArticleEditingActivity.this).getString("nickName",null);
        JSONObject map = new JSONObject();
        if(!TextUtils.isEmpty(articleId)) {
            map.put("articleId", articleId);
        }
        map.put("userId", userId);
        map.put("title", etTitle.getText().toString());
        if(!TextUtils.isEmpty(etKeyWords.getText().toString())){
            String keyWors= etKeyWords.getText().toString();
            if(etKeyWords.getText().toString().contains("，")){
                String keys=keyWors.replace("，",",");
                map.put("keywords",keys);
            }else{
                map.put("keywords", keyWors);
            }
        }
        if(!TextUtils.isEmpty(coverurl)){
            map.put("coverImageUrl", coverurl);
        }
        map.put("articleContent",articleContent);
        map.put("original",rbType);        //是否原创（0-不是原创,1-是原创）
        if("0".equals(rbType)) {        //文章出处
            map.put("articleOrigin", etArticleSource.getText().toString());
        }
        if(TextUtils.isEmpty(name)) {
            map.put("name", "医生");
        }else{
            map.put("name", name);
        }
        if(isCheck){                //是否只对医生可见（0-公开 1-只对医生可见）
            map.put("viewAuth","1");
        }else{
            map.put("viewAuth","0");
        }
        // Same request shape as save, with the method parameter switched to submitDoctorArticle.
        String url = "module=STW&action=DoctorArticle&method=submitDoctorArticle&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(mContext, "提交失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(JSONObject structureJsonObject) {
                if (structureJsonObject == null) {
                    return;
                }
                // As with save, only the string "true" in result counts as success. On success the
                // screen closes with RESULT_OK so the caller can refresh.
                if("true".equals(structureJsonObject.getString("result"))) {
                    Toast.makeText(mContext, "您的文章已成功提交，请等待平台审核！", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Toast.makeText(mContext, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * getDoctorArticleDetailById 获取文章详情
     *
     */
    private void getDoctorArticleDetailById(String id) {
        String secretKey=StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.SecretKey,null);
        String tokenId=StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(ArticleEditingActivity.this).getString(Constants.UserId,null);
        JSONObject map = new JSONObject();
        // The server looks the article up by id. userId is sent along with it.
        map.put("id", id);
        map.put("userId", userId);
        String url = "module=STW&action=DoctorArticle&method=getDoctorArticleDetailById&token="+tokenId;
        ServiceServletProxy.getDefault().request(url, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject structureJsonObject) {
                if (structureJsonObject == null) {
                    return;
                }
                coverImageUrl = structureJsonObject.getString("coverImageUrl");
                // Converts the stored full URL back to a key, so an unchanged cover passes
                // validation and is re-sent as a key.
                coverurl = FileCache.getKeyFromOSSURL(coverImageUrl);
                structureJsonObject.getString("articleId");
                String articleContent = structureJsonObject.getString("articleContent");
                String title = structureJsonObject.getString("title");
                String keywords = structureJsonObject.getString("keywords");
                String viewAuth = structureJsonObject.getString("viewAuth");
                String original = structureJsonObject.getString("original");
                String articleOrigin = structureJsonObject.getString("articleOrigin");
                // Only "0" selects the other-source choice and fills the source text. Any other
                // value, null included, is treated as original.
                if ("0".equals(original)) {
                    rbType="0";
                    searchRl.setVisibility(View.VISIBLE);
                    etArticleSource.setText(articleOrigin);
                    rbMe.setChecked(false);
                    rbOther.setChecked(true);
                }else{
                    rbType="1";
                    searchRl.setVisibility(View.VISIBLE);
                    rbMe.setChecked(true);
                    rbOther.setChecked(false);
                }
                // Only "1" checks rbOnly and sets isCheck. Any other value unchecks the button and
                // leaves isCheck as it was.
                if (("1").equals(viewAuth)) {
                    rbOnly.setChecked(true);
                    isCheck=true;
                }else{
                    rbOnly.setChecked(false);
                }
                // A non-empty rejection reason is shown in tvTip, prefixed with a review-failed
                // label.
                String rejectReason = structureJsonObject.getString("rejectReason");
                if(!TextUtils.isEmpty(rejectReason)){
                    tvTip.setText("审核不通过，"+rejectReason);
                    tvTip.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(title)){
                    etTitle.setText(title);
                }
                if(!TextUtils.isEmpty(keywords)){
                    etKeyWords.setText(keywords);
                }
                structureJsonObject.getString("createBy");
                // The cover is drawn from the full URL, and the delete button is shown, matching
                // the state after a fresh cover pick.
                if(!TextUtils.isEmpty(coverImageUrl)){
                    ImageLoader2.loadImageScaledToView(mContext, coverImageUrl,
                            R.drawable.icon_fwz_tjtp, coverIv);
                    deleteCoverIv.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(articleContent)){
                    // Parses the stored HTML back into editor spans. RichEditImageGetter supplies
                    // the drawables for img tags, whose sources are the keys or URLs the server
                    // returned.
                    Spanned mPreviewText = CustomHtml.fromHtml(
                            articleContent, 0, new RichEditImageGetter(mContext, richEditText),
                            null);
                    richEditText.setText(mPreviewText);
                }
            }
        });

    }

}
