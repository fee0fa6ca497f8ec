/*
 * Shows, creates and deletes one vascular access operation record for a patient. initView(View)
 * fills the option lists, configures the image picker, binds the views and builds the photo grid.
 * initData then reads the intent extras, decides which controls show based on whether a record id
 * exists and whether the logged-in user created it, and requests the record. Stored codes become
 * display text by their 1-based position in the option lists, and save() turns the text back into
 * codes. save() also uploads two photo sets in the background, the static SelectedPhotos.photos
 * grid and selImageList in the RecyclerView, into comma-joined URL strings before posting. The
 * isEditor flag, set by field clicks and examination edits, decides whether leaving asks to save
 * first.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

import com.garveria.jsz.safedoctor.view.PickerImageLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ImagePickerAdapter;
import com.garveria.jsz.safedoctor.entity.BloodAccessRecordDetail;
import com.garveria.jsz.safedoctor.entity.PreoperativeExamination;
import com.garveria.jsz.safedoctor.photo.activity.AlbumActivity;
import com.garveria.jsz.safedoctor.photo.activity.GalleryActivity;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.view.HeadIconDialog;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectClearDataDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 血管通路手术记录
 */
public class BloodAccessRecordDetailActivity extends BaseActivity implements View.OnClickListener,ImagePickerAdapter.OnItemClickListener {

	private static final String TAG = BloodAccessRecordDetailActivity.class.getSimpleName();

	/**
	 * One dialog instance is shared by the GridView add tile and the RecyclerView add item; each
	 * path rebinds the three row listeners every time it shows the dialog, so the last caller's
	 * handlers are the live ones.
	 */
	private HeadIconDialog mHeadIconDialog;
	/**
	 * Both album buttons request these two permissions together, under request code 1000, when
	 * read access is not yet granted.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE

	};
	/**
	 * These three codes are matched in onActivityResult under RESULT_OK: album and camera results
	 * go on to cropping, and the crop result is decoded into SelectedPhotos.photos.
	 */
	public static final int CODE_SETHDIMG_ALNUM = 1;
	public static final int CODE_SETHDIMG_CAM = 2;
	public static final int CROP_IMG = 100;
	/**
	 * Holds cameraFile and cropFile, which onActivityResult reads after the camera and crop
	 * screens return, so it must stay the same instance across those calls.
	 */
	private PhotoUtils mImageUtil = new PhotoUtils();

	private RelativeLayout rl_date,rl_operation_type,rl_operation_part,rl_operation_way,rl_anastomosis_vessel,rl_anastomosis_way,rl_anastomosis_loseShape,
			rl_operation_material,rl_high_pressure_balloon;

	/**导入本地相册*/
	public static final int REQUEST_CODE_SELECT = 100;
	/**导入本地相机*/
	public static final int REQUEST_CODE_SELECT0 = 99;

	/**
	 * Position value that ImagePickerAdapter passes to onItemClick for its add cell; onItemClick
	 * opens the source dialog for it and a preview for any other position.
	 */
	public static final int IMAGE_ITEM_ADD = -1;
	public static final int REQUEST_CODE_PREVIEW = 101;

	/**
	 * Last list handed back by the picker or preview screen; its contents are copied into
	 * selImageList rather than used as the adapter's list.
	 */
	ArrayList<ImageItem> images = null;
	/**
	 * Same list object is given to mImagePickerAdapter in initView, so adding to it and then
	 * calling setImages shows the change; finishActivity sets it to null, which the posted
	 * runnables and mHandler check.
	 */
	private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
	/**
	 * Passed both to the adapter and to ImagePicker.setSelectLimit so the picker and the grid
	 * agree on nine operation images.
	 */
	private int maxImgCount = 9;               //允许选择图片最大数
	private RecyclerView operation_image_recyclerView;
	private ImagePickerAdapter mImagePickerAdapter;
	private TextView tv_operation_type, tv_operation_part,tv_operation_way,
			tv_anastomosis_vessel,tv_anastomosis_way,tv_anastomosis_loseShape,tv_date,tv_operation_material,tv_high_pressure_balloon;
	private  TimePickerView pvTime;
	private GridAdapter adapter;
	private GridView addiamge_mv;
	private TextView tv_preoperative_examination_add,tvRecord_delete;
	/**
	 * Backs InspectionProjectAdapter; the loops in onClick, save and the delete handler pair item
	 * i with RecyclerView child i when reading the typed text.
	 */
	List<PreoperativeExamination> inspectionProjectBeans = new ArrayList<PreoperativeExamination>();
	private RecyclerView recycler_inspection_project;
	private InspectionProjectAdapter mInspectionProjectAdapter;
	public static final int REQUESTCODE_PREOPERATIVE = 200;
	/**
	 * Both URL strings are reset at the start of each save, filled with comma-joined upload
	 * results in the background, and sent as examImages and images by addVascularAccessOpRec.
	 */
	String examfileUrl = "";
	String fileUrl = "";
	private EditText et_author,et_other_description;
	private String patientId,operationRecId,dateOfBirth,operationDate,institutionCode,institutionName,teamId,creatorId; //手术记录Id

	/**
	 * Filled by initList; an entry's 1-based position is the code the server stores, so these
	 * lists drive both getTextString and setUpDataString.
	 */
	List<String> typeList = new ArrayList<>();
	List<String> partList = new ArrayList<>();
	List<String> wayList = new ArrayList<>();
	List<String> anastomosis_vesselList = new ArrayList<>();
	List<String> anastomosis_wayList = new ArrayList<>();
	List<String> loseShapeList = new ArrayList<>();
	List<String> operation_materialList = new ArrayList<>();
	List<String> high_pressure_balloonList = new ArrayList<>();
	/**
	 * These four rows show only when an existing record is opened by someone other than its
	 * creator.
	 */
	private RelativeLayout Evaluation_rl,Evaluation_rl2,Evaluation_rl3,Evaluation_rl4;
	/**
	 * Set true by any field row click, the add and delete buttons, and typing in a deletable
	 * examination row; the back handling reads it to decide between finishing and the save prompt.
	 */
	private boolean isEditor = false;
	private TextView tv_title_bar_text,tv_title_bar_right;
	private RelativeLayout update;

	/**
	 * 得到手术记录详情
	 */
	private void getVascularAccessOpRecDetail(String operationRecId) {
		// The progress overlay is hidden again in both the success and error callbacks.
		ll_progress.setVisibility(View.VISIBLE);
		// Session values come from preferences: the token goes into the query string and the
		// secret key is passed to the request call.
		String secretKey = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString("secretKey", null);
		String tokenId = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString("tokenId", null);

		final JSONObject data = new JSONObject();

		data.put("operationRecId", operationRecId);

		String url = "module=STW&action=VascularAccessOpRec&method=getVascularAccessOpRecDetail&token=" + tokenId;
		ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void success(final JSONObject object) {
				ll_progress.setVisibility(View.GONE);
				// A null or empty response leaves every field as initData set it, which is the
				// case for a new record whose id is null.
				if(object!=null&&object.size()!=0) {
					// The JSON object is serialized and parsed again so fastjson maps it onto the
					// BloodAccessRecordDetail bean.
					String objectstr = JSON.toJSONString(object);
					BloodAccessRecordDetail bloodAccessRecordDetail = JSON.parseObject(objectstr, BloodAccessRecordDetail.class);
					// The code is passed as both value and index: operationType "2" selects
					// typeList.get(1), the second type, while an unknown or non-numeric code gives
					// an empty label.
					String type = getTextString(bloodAccessRecordDetail.getOperationType(),typeList,bloodAccessRecordDetail.getOperationType());
					tv_operation_type.setText(type);
					String part = getTextString(bloodAccessRecordDetail.getOperationPosition(),partList,bloodAccessRecordDetail.getOperationPosition());
					tv_operation_part.setText(part);
					String way = getTextString(bloodAccessRecordDetail.getOperationMethod(),wayList,bloodAccessRecordDetail.getOperationMethod());
					tv_operation_way.setText(way);
					// Vessel codes have three cases: empty keeps the current text, "0" means free
					// text stored in AnastomoticVesselsOther, and any other code is a 1-based
					// position in anastomosis_vesselList, so "6" shows the sixth entry.
					if (bloodAccessRecordDetail.getAnastomoticVessels() == null || bloodAccessRecordDetail.getAnastomoticVessels().equals("")) {

					} else {
						if(bloodAccessRecordDetail.getAnastomoticVessels().equals("0")){
							if(bloodAccessRecordDetail.getAnastomoticVesselsOther() == null || bloodAccessRecordDetail.getAnastomoticVesselsOther().equals("")){
								tv_anastomosis_vessel.setText("");
							}else{
								tv_anastomosis_vessel.setText(bloodAccessRecordDetail.getAnastomoticVesselsOther());
							}
						}else{
							String anastomoticVessels = getTextString(bloodAccessRecordDetail.getAnastomoticVessels(),anastomosis_vesselList,bloodAccessRecordDetail.getAnastomoticVessels());
							tv_anastomosis_vessel.setText(anastomoticVessels);
						}
					}
					String anastomosisway = getTextString(bloodAccessRecordDetail.getAnastomosisMethod(),anastomosis_wayList,bloodAccessRecordDetail.getAnastomosisMethod());
					tv_anastomosis_way.setText(anastomosisway);
					String loseShape = getTextString(bloodAccessRecordDetail.getVascularShape(),loseShapeList,bloodAccessRecordDetail.getVascularShape());
					tv_anastomosis_loseShape.setText(loseShape);
					if(bloodAccessRecordDetail.getOperatorName()==null||bloodAccessRecordDetail.getOperatorName().equals("")){
						et_author.setText("");
					}else{
						et_author.setText(bloodAccessRecordDetail.getOperatorName());
						// Places the cursor after the loaded name so further typing appends to it.
						et_author.setSelection(et_author.getText().toString().trim().length());
					}
					String operation_material = getTextString(bloodAccessRecordDetail.getOperationMaterial(),operation_materialList,bloodAccessRecordDetail.getOperationMaterial());
					tv_operation_material.setText(operation_material);
					// The balloon row is shown from the displayed text, not from the code;
					// material code "5" maps to the fifth entry "高压球囊" and makes the spec row
					// visible.
					if(tv_operation_material.getText().toString().trim().equals("高压球囊")){
						rl_high_pressure_balloon.setVisibility(View.VISIBLE);
						String high_pressure_balloon = "";
						// The diameter is stored without a unit, so "6" becomes "6mm" and is
						// matched against the spec list; a value with no matching entry leaves the
						// spec text empty.
						if(bloodAccessRecordDetail.getHighPressureSacculeDiameter()!=null&&!bloodAccessRecordDetail.getHighPressureSacculeDiameter().equals("")) {
							for (int i=0;i<high_pressure_balloonList.size();i++){
								if(high_pressure_balloonList.get(i).equals(bloodAccessRecordDetail.getHighPressureSacculeDiameter().concat("mm"))){
									high_pressure_balloon = high_pressure_balloonList.get(i);
									break;
								}
							}
						}
						tv_high_pressure_balloon.setText(high_pressure_balloon);
					}else{
						rl_high_pressure_balloon.setVisibility(View.GONE);
						tv_high_pressure_balloon.setText("");
					}

					// Fetched examinations are appended to whatever the list already holds and the
					// adapter is told to redraw.
					List<PreoperativeExamination> examinationBeans = bloodAccessRecordDetail.getExaminationList();
					if(examinationBeans != null && examinationBeans.size()!=0){
						inspectionProjectBeans.addAll(examinationBeans);
						mInspectionProjectAdapter.notifyDataSetChanged();
					}

					if(bloodAccessRecordDetail.getOperationInstruction() == null || bloodAccessRecordDetail.getOperationInstruction().equals("")){
						et_other_description.setText("");
					}else{
						et_other_description.setText(bloodAccessRecordDetail.getOperationInstruction());
						et_other_description.setSelection(et_other_description.getText().toString().trim().length());
					}

					// Examination images go into the static SelectedPhotos.photos shown by the
					// GridView, while the images list further down goes into selImageList for the
					// RecyclerView.
					final List examImages = bloodAccessRecordDetail.getExamImages();
					if (examImages != null && examImages.size() != 0) {
						try {
							// File checks and bitmap decoding run on this worker thread; every
							// change to shared lists and adapters is posted through mHandler
							// instead of made here.
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (int i = 0; i < examImages.size(); i++) {
										// Cache path is the external storage root plus
										// "/stwimages/" plus the file name taken from the URL; the
										// download callback rebuilds the same path to find the
										// saved file.
										String fullPath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl((String) examImages.get(i));
										if (HttpFileDownloader.getInstance().fileExists(fullPath)) {
											// 文件已存在，直接加载
											Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
											com.garveria.jsz.safedoctor.entity.ImageItem imageItem = new com.garveria.jsz.safedoctor.entity.ImageItem();
											imageItem.setImagePath(fullPath);
											imageItem.setBitmap(bitmap);
											// Posting moves the list add and the grid reload onto
											// the thread that owns mHandler, the one that
											// constructed the activity.
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													SelectedPhotos.photos.add(imageItem);
													adapter.update();
												}
											});
										} else {
											// 下载文件
											final int index = i;  // 使用 final 变量来捕获 i 的值
											try {
												// The callback checks the file again before
												// decoding; progress and failure are ignored, so an
												// image that fails to download is simply not added.
												HttpFileDownloader.getInstance().downloadAsync((String) examImages.get(i), "stwimages", new HttpFileDownloader.DownloadListener() {
													@Override
													public void onDownloadSuccess() {
														String fullconfirmpath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl((String) examImages.get(index));
														if (HttpFileDownloader.getInstance().fileExists(fullconfirmpath)) {
															Bitmap bitmap = BitmapFactory.decodeFile(fullconfirmpath);
															com.garveria.jsz.safedoctor.entity.ImageItem imageItem = new com.garveria.jsz.safedoctor.entity.ImageItem();
															imageItem.setImagePath(fullconfirmpath);
															imageItem.setBitmap(bitmap);
															mHandler.post(new Runnable() {
																@Override
																public void run() {
																	SelectedPhotos.photos.add(imageItem);
																	adapter.update();
																}
															});
														}
													}

													@Override
													public void onDownloading(int progress) {
													}

													@Override
													public void onDownloadFailed() {
													}
												});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					final List images = bloodAccessRecordDetail.getImages();
					if (images != null && images.size() != 0) {
						try {
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (int i = 0; i < images.size(); i++) {
										String fullPath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl((String) images.get(i));
										if (HttpFileDownloader.getInstance().fileExists(fullPath)) {
											// 文件已存在，直接加载
											ImageItem imageItem = new ImageItem();
											imageItem.path = fullPath;
											imageItem.width = 68;
											imageItem.height = 68;
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													if (selImageList != null) selImageList.add(imageItem);
												}
											});
											// Sent after the post, so on the same handler queue
											// the add runs before message 2 triggers
											// refreshAdapter.
											Message message = new Message();
											message.what = 2;
											mHandler.sendMessage(message);
										} else {
											final int index = i;  // 使用 final 变量来捕获 i 的值
											try {
												HttpFileDownloader.getInstance().downloadAsync((String) images.get(i), "stwimages", new HttpFileDownloader.DownloadListener() {
													@Override
													public void onDownloadSuccess() {
														String fullconfirmpath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl((String) images.get(index));
														if (HttpFileDownloader.getInstance().fileExists(fullconfirmpath)) {
															ImageItem imageItem = new ImageItem();
															imageItem.path = fullconfirmpath;
															imageItem.width = 68;
															imageItem.height = 68;
															mHandler.post(new Runnable() {
																@Override
																public void run() {
																	if (selImageList != null) selImageList.add(imageItem);
																}
															});
															Message message = new Message();
															message.what = 2;
															mHandler.sendMessage(message);
														}
													}

													@Override
													public void onDownloading(int progress) {
													}

													@Override
													public void onDownloadFailed() {
													}
												});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void error(final SystemException ex) {
				// Errors are only logged; the form stays as it was with no message to the user.
				Log.error(this, ex);
				ll_progress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Registers the activity in ActivityStack, builds the source dialog from the three row ids and
	 * sets a transparent selector so tapping a cell shows no highlight.
	 */
	private void initGridView() {
		ResourceUtil.init(this);
		ActivityStack.activities.add(this);
		mHeadIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon,
				new int[] {	R.id.album_LL,R.id.cancle_LL,R.id.takePhotoLL});
		addiamge_mv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts the count loading in GridAdapter, which ends by redrawing the grid.
		adapter.update();
		addiamge_mv.setAdapter(adapter);

		addiamge_mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setChooseImageWindow(position);
			}
		});
	}

	/**添加图片或查看大图*/
	private void setChooseImageWindow(int position) {
		// Position equal to the photo count is the trailing add cell: with three photos, cells 0
		// to 2 show images and cell 3 opens the dialog.
		if (position == SelectedPhotos.photos.size()) {
			mHeadIconDialog.show();
			LinearLayout takePhotoLayout = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
			LinearLayout album_LL = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
			LinearLayout cancle_LL = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);
			takePhotoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mHeadIconDialog.dismiss();
					photo();
				}
			});
			album_LL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only API levels above LOLLIPOP_MR1 have runtime permissions; without read
					// access this tap requests them and leaves the dialog open, so no album opens
					// until it is tapped again.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

						if (ContextCompat.checkSelfPermission(BloodAccessRecordDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(BloodAccessRecordDetailActivity.this, PERMISSIONS_STORAGE, 1000);
						} else {
							Intent intent = new Intent(BloodAccessRecordDetailActivity.this, AlbumActivity.class);
							startActivity(intent);
							mHeadIconDialog.dismiss();
						}

					} else {
						Intent intent = new Intent(BloodAccessRecordDetailActivity.this, AlbumActivity.class);
						startActivity(intent);
						mHeadIconDialog.dismiss();
					}

				}
			});

			cancle_LL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mHeadIconDialog.dismiss();
				}
			});
		} else {
			// Other cells open the gallery at that photo, passing its index as the "ID" extra.
			Intent intent = new Intent(BloodAccessRecordDetailActivity.this, GalleryActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	private FrameLayout ll_progress;
	private void initView() {
		// ll_progress is assigned first because every request method toggles it.
		ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
		tv_title_bar_text = (TextView) findViewById(R.id.tv_add);
		tv_title_bar_text.setText("");
		tv_title_bar_right = (TextView) findViewById(R.id.tv_top_save);
		tv_title_bar_right.setText("保存");
		rl_date = (RelativeLayout) findViewById(R.id.rl_date);
		rl_date.setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);
		rl_operation_type = (RelativeLayout) findViewById(R.id.rl_operation_type);
		rl_operation_type.setOnClickListener(this);
		tv_operation_type = (TextView) findViewById(R.id.tv_operation_type);
		rl_operation_part = (RelativeLayout) findViewById(R.id.rl_operation_part);
		rl_operation_part.setOnClickListener(this);
		tv_operation_part = (TextView) findViewById(R.id.tv_operation_part);
		rl_operation_way = (RelativeLayout) findViewById(R.id.rl_operation_way);
		rl_operation_way.setOnClickListener(this);
		tv_operation_way = (TextView) findViewById(R.id.tv_operation_way);
		rl_anastomosis_vessel = (RelativeLayout) findViewById(R.id.rl_anastomosis_vessel);
		rl_anastomosis_vessel.setOnClickListener(this);
		tv_anastomosis_vessel = (TextView) findViewById(R.id.tv_anastomosis_vessel);
		rl_anastomosis_way = (RelativeLayout) findViewById(R.id.rl_anastomosis_way);
		rl_anastomosis_way.setOnClickListener(this);
		tv_anastomosis_way = (TextView) findViewById(R.id.tv_anastomosis_way);
		rl_anastomosis_loseShape = (RelativeLayout) findViewById(R.id.rl_anastomosis_loseShape);
		rl_anastomosis_loseShape.setOnClickListener(this);
		tv_anastomosis_loseShape = (TextView) findViewById(R.id.tv_anastomosis_loseShape);

		tv_preoperative_examination_add = (TextView) findViewById(R.id.tv_preoperative_examination_add);
		tv_preoperative_examination_add.setOnClickListener(this);
		recycler_inspection_project = (RecyclerView) findViewById(R.id.recycler_inspection_project);
		// Nested scrolling is turned off on both lists so they scroll with the outer page instead
		// of on their own.
		LinearLayoutManager m = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recycler_inspection_project.setLayoutManager(m);
		recycler_inspection_project.setHasFixedSize(true);
		recycler_inspection_project.setNestedScrollingEnabled(false);
		// The adapter is given inspectionProjectBeans itself, so adding to or removing from the
		// field and then notifying updates the list on screen.
		mInspectionProjectAdapter = new InspectionProjectAdapter(R.layout.item_preporationexam, inspectionProjectBeans);
		recycler_inspection_project.setAdapter(mInspectionProjectAdapter);

		addiamge_mv = (GridView) findViewById(R.id.addiamge_mv);
		et_author = (EditText) findViewById(R.id.et_author);
		rl_operation_material = (RelativeLayout) findViewById(R.id.rl_operation_material);
		rl_operation_material.setOnClickListener(this);
		tv_operation_material = (TextView) findViewById(R.id.tv_operation_material);
		rl_high_pressure_balloon = (RelativeLayout) findViewById(R.id.rl_high_pressure_balloon);
		rl_high_pressure_balloon.setOnClickListener(this);
		tv_high_pressure_balloon = (TextView) findViewById(R.id.tv_high_pressure_balloon);
		tvRecord_delete = (TextView) findViewById(R.id.tvRecord_delete);
		update = (RelativeLayout) findViewById(R.id.update);
		tvRecord_delete.setOnClickListener(this);
		//手术图片
		operation_image_recyclerView = (RecyclerView) findViewById(R.id.operation_image_recyclerView);
		mImagePickerAdapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
		mImagePickerAdapter.setOnItemClickListener(this);
		// Operation images use a four-column grid backed by selImageList.
		operation_image_recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		operation_image_recyclerView.setHasFixedSize(true);
		operation_image_recyclerView.setNestedScrollingEnabled(false);
		operation_image_recyclerView.setAdapter(mImagePickerAdapter);


		et_other_description = (EditText) findViewById(R.id.et_other_description);
		// At this point the material text is still the layout default, so the spec row starts
		// hidden unless that default is the balloon entry.
		if(tv_operation_material.getText().toString().trim().equals("高压球囊")){
			rl_high_pressure_balloon.setVisibility(View.VISIBLE);
		}else{
			rl_high_pressure_balloon.setVisibility(View.GONE);
			tv_high_pressure_balloon.setText("");
		}
		Evaluation_rl  = (RelativeLayout) findViewById(R.id.Evaluation_rl);
		Evaluation_rl2  = (RelativeLayout) findViewById(R.id.Evaluation_rl2);
		Evaluation_rl3  = (RelativeLayout) findViewById(R.id.Evaluation_rl3);
		Evaluation_rl4  = (RelativeLayout) findViewById(R.id.Evaluation_rl4);
		Evaluation_rl.setOnClickListener(this);
		Evaluation_rl2.setOnClickListener(this);
		Evaluation_rl3.setOnClickListener(this);
		Evaluation_rl4.setOnClickListener(this);
		// Builds the date picker once; the date row click shows it.
		initTimePicker();
	}

	@Override
	public int getBaseView() {
		return R.layout.activity_blood_access_record_detail;
	}

	@Override
	protected void initData() {
		// All record and patient values come from intent extras; dateOfBirth later bounds the date
		// picker and creatorId decides ownership.
		patientId = getIntent().getStringExtra("patientId");
		dateOfBirth = getIntent().getStringExtra("dateOfBirth");
		operationRecId = getIntent().getStringExtra("operationRecId");
		operationDate = getIntent().getStringExtra("operationDate");
		institutionName = getIntent().getStringExtra("institutionName");
		institutionCode = getIntent().getStringExtra("institutionCode");
		teamId = getIntent().getStringExtra("teamId");
		creatorId = getIntent().getStringExtra("creatorId");
		String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
		if(operationDate!=null&&!operationDate.equals("")){
			tv_date.setText(operationDate);
		}

		// The update row appears for every user type other than "doctor", and its click listener
		// does nothing.
		if(!"doctor".equals(StwPreferences.getInstance(this).getString(Constants.UserType, null))){
			update.setVisibility(View.VISIBLE);
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
		}

		//已有记录
		if(operationRecId!=null&&!operationRecId.equals("")){
			tv_title_bar_text.setText("血管通路记录详情");
			// With no stored user id, an existing record keeps the layout's default visibility for
			// these controls.
			if (userId != null) {
				// The creator gets save, delete and add controls; any other user gets the four
				// evaluation rows and none of the editing controls.
				if(userId.equals(creatorId)){
					//创建者是本人
					Evaluation_rl.setVisibility(View.GONE);
					Evaluation_rl2.setVisibility(View.GONE);
					Evaluation_rl3.setVisibility(View.GONE);
					Evaluation_rl4.setVisibility(View.GONE);
					tv_title_bar_right.setVisibility(View.VISIBLE);
					tvRecord_delete.setVisibility(View.VISIBLE);
					tv_preoperative_examination_add.setVisibility(View.VISIBLE);
				}else{
					//创建者不是本人
					Evaluation_rl.setVisibility(View.VISIBLE);
					Evaluation_rl2.setVisibility(View.VISIBLE);
					Evaluation_rl3.setVisibility(View.VISIBLE);
					Evaluation_rl4.setVisibility(View.VISIBLE);
					tv_preoperative_examination_add.setVisibility(View.GONE);
					tv_title_bar_right.setVisibility(View.GONE);
					tvRecord_delete.setVisibility(View.GONE);
				}
			}
		}else{
			//新增
			Evaluation_rl.setVisibility(View.GONE);
			Evaluation_rl2.setVisibility(View.GONE);
			Evaluation_rl3.setVisibility(View.GONE);
			Evaluation_rl4.setVisibility(View.GONE);
			tv_preoperative_examination_add.setVisibility(View.VISIBLE);
			tv_title_bar_text.setText("新增血管通路记录");
			tv_title_bar_right.setVisibility(View.VISIBLE);
			tvRecord_delete.setVisibility(View.GONE);
		}

		// Called for new records too, with a null id; an empty response leaves the blank form as
		// it is.
		getVascularAccessOpRecDetail(operationRecId);
	}

	@Override
	public String getTitleName() {
		return "";
	}

	@Override
	protected boolean getshowSave() {
		return false;
	}

	@Override
	protected String getSaveName() {
		return "保存";
	}

	@Override
	public void setTopSaveonlick() {
		// The title bar save button runs the same save() as the save prompt.
		super.setTopSaveonlick();
		save();
	}
	@Override
	public void initView(View parentView) {
		initList();
		initImagePicker();
		initView();
		initGridView();
	}

	public void photo() {
		// Camera permission is requested with code 100 when missing; otherwise PhotoUtils opens
		// the camera.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (ContextCompat.checkSelfPermission(BloodAccessRecordDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(BloodAccessRecordDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
			} else {
				mImageUtil.openCamera(BloodAccessRecordDetailActivity.this);
			}

		} else {
			mImageUtil.openCamera(BloodAccessRecordDetailActivity.this);
		}

	}

	/**
	 * 添加手术记录
	 */
	private void addVascularAccessOpRec(String operationDate, String operationType, String operationPosition, String operationMethod, String anastomoticVessels, String anastomoticVesselsOther, String anastomosisMethod, String vascularShape, String operatorName, String operationMaterial, String highPressureSacculeDiameter, String operationInstruction, JSONArray examinationResultArray) {
		ll_progress.setVisibility(View.VISIBLE);
		String secretKey = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString("secretKey", null);
		String tokenId = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString("tokenId", null);
		String userId = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString(Constants.UserId, null);

		final JSONObject data = new JSONObject();
		// operationRecId is sent with the rest, and creatorId is the current user rather than the
		// creatorId extra.
		data.put("operationRecId", operationRecId);
		data.put("patientId", patientId);
		data.put("institutionCode", institutionCode);
		data.put("teamId", teamId);
		data.put("creatorId", userId);
		data.put("operationDate", operationDate);
		data.put("operationType",operationType);
		data.put("operationPosition",operationPosition);
		data.put("operationMethod",operationMethod);
		data.put("anastomoticVessels",anastomoticVessels);
		data.put("anastomoticVesselsOther",anastomoticVesselsOther);
		data.put("anastomosisMethod",anastomosisMethod);
		data.put("vascularShape",vascularShape);
		data.put("operatorName",operatorName);
		data.put("operationMaterial",operationMaterial);
		data.put("highPressureSacculeDiameter",highPressureSacculeDiameter);
		data.put("operationInstruction",operationInstruction);
		data.put("examinationResultArray",examinationResultArray);
		data.put("examImages",examfileUrl);
		data.put("images",fileUrl);

		String url = "module=STW&action=VascularAccessOpRec&method=addVascularAccessOpRec&token=" + tokenId;
		ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void success(final JSONObject object) {
				ll_progress.setVisibility(View.GONE);
				if(object!=null&&object.size()!=0){
					String processResult = object.getString("processResult");
					// Only the string "true" counts as success and closes the screen through
					// finishActivity; otherwise a non-empty errormessage is toasted and the form
					// stays open.
					if("true".equals(processResult)){
						finishActivity();
					}else{
						String errormessage = object.getString("errormessage");
						if(errormessage!=null&&!errormessage.equals("")){
							Toast.makeText(BloodAccessRecordDetailActivity.this,errormessage,Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			@Override
			public void error(final SystemException ex) {
				Log.error(this, ex);
				ll_progress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 删除手术记录
	 */
	private void deleteVascularAccessOpRec() {
		ll_progress.setVisibility(View.VISIBLE);
		String secretKey = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString("secretKey", null);
		String tokenId = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString("tokenId", null);
		String userId = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString(Constants.UserId, null);

		final JSONObject data = new JSONObject();
		// The delete request carries only the record id; success and failure are handled as in the
		// add request.
		data.put("operationRecId", operationRecId);

		String url = "module=STW&action=VascularAccessOpRec&method=deleteVascularAccessOpRec&token=" + tokenId;
		ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void success(final JSONObject object) {
				ll_progress.setVisibility(View.GONE);
				if(object!=null&&object.size()!=0){
					String processResult = object.getString("processResult");
					if("true".equals(processResult)){
						finishActivity();
					}else{
						String errormessage = object.getString("errormessage");
						if(errormessage!=null&&!errormessage.equals("")){
							Toast.makeText(BloodAccessRecordDetailActivity.this,errormessage,Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			@Override
			public void error(final SystemException ex) {
				Log.error(this, ex);
				ll_progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The title bar back button and the hardware back key in onKeyDown share this decision:
		// the creator with edits and a new record with a date get the save prompt, all other cases
		// finish; an existing record with no stored user id does nothing.
		switch (v.getId()) {
			case R.id.iv_title_bar_left:
				String userId1 = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString(Constants.UserId, null);
				//已有记录
				if(operationRecId!=null&&!operationRecId.equals("")){
					if (userId1 != null) {
						if(userId1.equals(creatorId)){
							//创建者是本人
							if(isEditor){
								showSaveDialog();
							}else{
								finishActivity();
							}
						}else{
							//创建者不是本人
							finishActivity();
						}
					}
				}else{
					//新增
					if(isEditor){
						// A new record without a date finishes without asking, since save() would
						// reject it for the missing date.
						if(tv_date.getText().toString().trim().equals("")){
							finishActivity();
						}else{
							showSaveDialog();
						}
					}else{
						finishActivity();
					}
				}

				break;
			case R.id.rl_date:
				isEditor = true;
				String newDateStr = tv_date.getText().toString().trim();
				// The picker is shown at the date in the field; an empty or unparsable date falls
				// back to today through getCalendar.
				pvTime.show();
				pvTime.setDate(getCalendar(newDateStr));
				break;
			case R.id.rl_operation_type:
				isEditor = true;
				String typestr = tv_operation_type.getText().toString().trim();
				createContentView(typeList, "手术类型", typestr, tv_operation_type);
				break;
			case R.id.rl_operation_part:
				isEditor = true;
				String partstr = tv_operation_part.getText().toString().trim();
				createContentView(partList, "手术部位", partstr, tv_operation_part);
				break;
			case R.id.rl_operation_way:
				isEditor = true;
				String waystr = tv_operation_way.getText().toString().trim();
				createContentView(wayList, "手术方式", waystr, tv_operation_way);
				break;
			case R.id.rl_anastomosis_vessel:
				isEditor = true;
				String anastomosis_vesselstr = tv_anastomosis_vessel.getText().toString().trim();
				// Vessels use the dialog that also accepts free text, which save() sends as code
				// "0".
				showAnastomosisVesselDialog(anastomosis_vesselList,anastomosis_vesselstr, tv_anastomosis_vessel);
				break;
			case R.id.rl_anastomosis_way:
				isEditor = true;
				String anastomosis_waystr = tv_anastomosis_way.getText().toString().trim();
				createContentView(anastomosis_wayList, "吻合方式", anastomosis_waystr, tv_anastomosis_way);
				break;
			case R.id.rl_anastomosis_loseShape:
				isEditor = true;
				String anastomosis_loseShapestr = tv_anastomosis_loseShape.getText().toString().trim();
				createContentView(loseShapeList, "血管走形", anastomosis_loseShapestr, tv_anastomosis_loseShape);
				break;
			case R.id.rl_operation_material:
				isEditor = true;
				String operation_materialstr = tv_operation_material.getText().toString().trim();
				createContentView(operation_materialList, "手术材料", operation_materialstr, tv_operation_material);
				break;
			case R.id.rl_high_pressure_balloon:
				isEditor = true;
				String high_pressure_balloonstr = tv_high_pressure_balloon.getText().toString().trim();
				createContentView(high_pressure_balloonList, "高压球囊规格", high_pressure_balloonstr, tv_high_pressure_balloon);
				break;
			case R.id.tv_preoperative_examination_add:
				isEditor = true;
				// Typed examination text is copied into the beans before leaving, so the rows
				// rebound after the result show the same text.
				for (int i=0;i<recycler_inspection_project.getChildCount();i++){
					View view = recycler_inspection_project.getChildAt(i);
					EditText et_heart_map = (EditText) view.findViewById(R.id.et_heart_map);
					inspectionProjectBeans.get(i).setContent(et_heart_map.getText().toString().trim());
				}
				Intent intent_0 = new Intent(BloodAccessRecordDetailActivity.this, AddPreoperativeExaminationActivity.class);
				startActivityForResult(intent_0, REQUESTCODE_PREOPERATIVE);
				break;
			case R.id.tvRecord_delete:
				//删除
				isEditor = true;
				showDeleteDialog();
				break;
		}
	}

	/**
	 * Validation runs before any upload: a missing date, an operator over 20 characters or an
	 * instruction over 2000 characters each hide the overlay, toast and return.
	 */
	private void save() {
		String date = tv_date.getText().toString().trim();
		if (date == null || date.equals("")) {
			ll_progress.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "手术日期不得为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String newDate = date;
		String operationType = tv_operation_type.getText().toString().trim();
		// Display text becomes its 1-based code: "右前臂" is partList entry 1, so it is sent as "2";
		// empty or unmatched text is sent as null.
		String newOperationType = setUpDataString(operationType,typeList);
		String operationPosition = tv_operation_part.getText().toString().trim();
		String newOperationPosition = setUpDataString(operationPosition,partList);
		String operationMethods = tv_operation_way.getText().toString().trim();
		String newOperationMethods = setUpDataString(operationMethods,wayList);
		String anastomoticVessels = null;
		String anastomoticVesselsOthers = null;
		// A list entry is sent as its position plus one, for example "桡动脉-头静脉" at index 5 as "6";
		// text not in the list is sent as "0" with the text itself as the other value.
		if (!tv_anastomosis_vessel.getText().toString().trim().equals("")) {
			int position = 0;
			for (int i = 0; i < anastomosis_vesselList.size(); i++) {
				if (anastomosis_vesselList.get(i).equals(tv_anastomosis_vessel.getText().toString().trim())) {
					position = i;
					position+=1;
					anastomoticVessels = String.valueOf(position);
					break;
				}
			}
			if (anastomoticVessels == null) {
				anastomoticVessels = "0";
				anastomoticVesselsOthers = tv_anastomosis_vessel.getText().toString().trim();
			}
		}
		String anastomosisMethod = tv_anastomosis_way.getText().toString().trim();
		String newAnastomosisMethod = setUpDataString(anastomosisMethod,anastomosis_wayList);
		String vascularShape = tv_anastomosis_loseShape.getText().toString().trim();
		String newVascularShape = setUpDataString(vascularShape,loseShapeList);
		String operatorName = null;
		if (!et_author.getText().toString().trim().equals("")) {
			if(et_author.getText().toString().trim().length()>20){
				ll_progress.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "术者的录入内容不能超过20个字符长度", Toast.LENGTH_SHORT).show();
				return;
			}
			operatorName = et_author.getText().toString().trim();
		}
		String newOperationMaterial = tv_operation_material.getText().toString().trim();
		String newOperationMaterials = setUpDataString(newOperationMaterial,operation_materialList);
		String highPressureSacculeDiameter = null;
		// The spec is sent only for the balloon material, with its last two characters removed:
		// "7mm" becomes "7".
		if("高压球囊".equals(tv_operation_material.getText().toString().trim())){
			//高压球囊
			if (!tv_high_pressure_balloon.getText().toString().trim().equals("")) {
				for (int i = 0; i < high_pressure_balloonList.size(); i++) {
					if (high_pressure_balloonList.get(i).equals(tv_high_pressure_balloon.getText().toString().trim())) {
						highPressureSacculeDiameter = high_pressure_balloonList.get(i);
						highPressureSacculeDiameter = highPressureSacculeDiameter.substring(0,highPressureSacculeDiameter.length() - 2);
						break;
					}
				}
			}
		}

		String operationInstruction = null;
		if (!et_other_description.getText().toString().trim().equals("")) {
			if(et_other_description.getText().toString().trim().length()>2000) {
				ll_progress.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "您录入的手术说明内容超过2000个字符，请重新录入", Toast.LENGTH_SHORT).show();
				return;
			}
			operationInstruction = et_other_description.getText().toString().trim();
		}
		// One object per visible examination row, pairing bean i with child i and taking the
		// content from that row's EditText.
		JSONArray examinationResultArray = new JSONArray();
		for (int i=0;i<recycler_inspection_project.getChildCount();i++){
			View view = recycler_inspection_project.getChildAt(i);
			EditText et_heart_map = (EditText) view.findViewById(R.id.et_heart_map);
			JSONObject map_ = new JSONObject();
			map_.put("labTestItemId",inspectionProjectBeans.get(i).getLabTestItemId());
			map_.put("content",et_heart_map.getText().toString().trim());
			map_.put("labTestItemName",inspectionProjectBeans.get(i).getLabTestItemName());
			examinationResultArray.add(map_);
		}

		ll_progress.setVisibility(View.VISIBLE);
		// Copies into effectively final locals so the anonymous callback can read them.
		final String finalAnastomoticVessels = anastomoticVessels;
		final String finalAnastomoticVesselsOther = anastomoticVesselsOthers;
		final String finalOperatorName = operatorName;
		final String finalNewOperationMaterials = newOperationMaterials;
		final String finalHighPressureSacculeDiameter = highPressureSacculeDiameter;
		final String finalOperationInstruction = operationInstruction;
		examfileUrl = "";
		fileUrl = "";
		// Uploads happen in doInBackground; onPostExecute sends the record only after both URL
		// strings are complete.
		AsyncTaskUtil.doAsync(new AsyncCallBack() {
			@Override
			public Object doInBackground(Void... params) {
				if (SelectedPhotos.photos.size() > 0) {
					for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
						// Grid photos exist as bitmaps, so each is written to a file first and
						// then uploaded with its index.
						String fileName = PhotoUtils.saveBitmap(SelectedPhotos.photos.get(i).getBitmap());
						String bloodPressureUrl = OssUploadHelper.uploadFileSync(BloodAccessRecordDetailActivity.this,fileName,"1",i);

						// Each URL is appended after a comma, e.g. "u1" and then "u1,u2". The
						// fields are reset before each save, so only this save's URLs are sent.
						if (examfileUrl != null&&examfileUrl.length()>0) {
							examfileUrl = examfileUrl + "," + bloodPressureUrl;
						} else {
							examfileUrl = bloodPressureUrl;
						}
					}
				}
				// Picker images already have file paths and are uploaded directly.
				if (selImageList.size() > 0) {
					for (int i = 0; i < selImageList.size(); i++) {
						String fileName = selImageList.get(i).path;
						String bloodPressureUrl = OssUploadHelper.uploadFileSync(BloodAccessRecordDetailActivity.this,fileName,"1",i);

						if (fileUrl != null&&fileUrl.length()>0) {
							fileUrl = fileUrl + "," + bloodPressureUrl;
						} else {
							fileUrl = bloodPressureUrl;
						}
					}
				}
				return null;
			}

			@Override
			public void onPostExecute(Object result) {
				ll_progress.setVisibility(View.GONE);
				addVascularAccessOpRec(newDate, newOperationType, newOperationPosition, newOperationMethods, finalAnastomoticVessels, finalAnastomoticVesselsOther, newAnastomosisMethod, newVascularShape, finalOperatorName, finalNewOperationMaterials, finalHighPressureSacculeDiameter, finalOperationInstruction, examinationResultArray);
			}


			@Override
			public void onProgressUpdate(Integer... values) {

			}

			@Override
			public void onCancelled() {
			}
		});


	}

	/**
	 * Returns the 1-based position as text: "PTA" is found at index 2, i becomes 3 and "3" is
	 * returned. Empty or unmatched text gives null, and a null s throws inside the try and also
	 * ends as null.
	 */
	private String setUpDataString(String s,List<String> partList) {
		String newS = null;
		try {
			if(!s.equals("")){
				for (int i = 0; i < partList.size(); i++) {
					if (partList.get(i).equals(s)) {
						i+=1;
						newS = String.valueOf(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newS;
	}

	/**
	 * 按序号(从1开始)取列表中的显示文字
	 */
	private String getTextString(String value, List<String> list, String index) {
		// Only value is tested for null or empty; index is parsed on each pass, so "3" against
		// partList gives "左上臂", while a non-number or an out-of-range index gives an empty string.
		String text = "";
		if (value != null) {
			try {
				if (!value.equals("")) {
					for (int i = 0; i < list.size(); i++) {
						if (i == Integer.parseInt(index) - 1) {
							text = list.get(i);
							break;
						}
					}
					return text;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * The current text counts as custom input when it is not a list entry; the dialog then shows
	 * it in its edit box, and the prompt text "请选择" is shown as empty.
	 */
	private void showAnastomosisVesselDialog(List<String> CityList, String bestHospital1, TextView tv_anastomosis_vessel) {
		final SelectClearDataDialog selectDialog = new SelectClearDataDialog(this, CityList);
		selectDialog.setTextReasonsRefusalListener(new SelectClearDataDialog.ReasonsRefusalListener() {
			@Override
			public void onReason(String value) {
				tv_anastomosis_vessel.setText(value);
			}
		});
		//不在列表中时为自定义输入
		int type = 1;
		for (int i = 0; i < CityList.size(); i++) {
			if (CityList.get(i).equals(bestHospital1)) {
				type = 0;
				break;
			}
		}
		selectDialog.show();
		if (type == 1) {
			if("请选择".equals(tv_anastomosis_vessel.getText().toString().trim())){
				selectDialog.setEditText("");
			}else{
				selectDialog.setEditText(tv_anastomosis_vessel.getText().toString().trim());
			}
		}
		selectDialog.setSelected(bestHospital1);
	}

	/**
	 * 单选下拉框
	 *
	 * @param titleStr 下拉框标题
	 * @param tv_str 当前选中项
	 * @param tv_str_ 显示视图
	 */
	private void createContentView(List<String> dataList, final String titleStr, String tv_str,final TextView tv_str_) {
		// A choice of "高压球囊" shows the spec row, and a choice made in the spec dialog keeps it
		// shown; any other choice, from any dialog using this method, hides the spec row and
		// clears its text.
		SelectDataDialog selectDialog = new SelectDataDialog(this, dataList, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F, 10);
		selectDialog.show();
		selectDialog.setSelected(tv_str);
		selectDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
			@Override
			public void sendSelectedmsg(String s) {
				tv_str_.setText(s);
				if("高压球囊".equals(s)){
					rl_high_pressure_balloon.setVisibility(View.VISIBLE);
				}else{
					if("高压球囊规格".equals(titleStr)){
						//选择高压球囊规格时,高压球囊选项框必定显示
						rl_high_pressure_balloon.setVisibility(View.VISIBLE);
					}else{
						rl_high_pressure_balloon.setVisibility(View.GONE);
						tv_high_pressure_balloon.setText("");
					}
				}
			}
		});
		selectDialog.setTitle(titleStr);
		if("高压球囊规格".equals(titleStr)){
			// The spec dialog gets no clear option; every other single-choice dialog shows one.
			selectDialog.setTvClearISShow(false);
		}else{
			selectDialog.setTvClearISShow(true);
		}
	}

	/**
	 * Lists are cleared first so repeated calls do not duplicate entries; entry order defines the
	 * server codes, so reordering changes what stored codes mean.
	 */
	private void initList() {
		typeList.clear();
		partList.clear();
		wayList.clear();
		anastomosis_wayList.clear();
		anastomosis_vesselList.clear();
		loseShapeList.clear();
		operation_materialList.clear();
		high_pressure_balloonList.clear();

		typeList.add("自体动静脉内瘘");
		typeList.add("人工血管动静脉内瘘");

		partList.add("左前臂");
		partList.add("右前臂");
		partList.add("左上臂");
		partList.add("右上臂");

		wayList.add("新建");
		wayList.add("修复");
		wayList.add("PTA");
		wayList.add("切开取栓");
		wayList.add("闲置术");
		wayList.add("结扎");
		wayList.add("切除");

		anastomosis_vesselList.add("肱动脉-正中静脉");
		anastomosis_vesselList.add("肱动脉-头静脉");
		anastomosis_vesselList.add("肱动脉-贵要静脉");
		anastomosis_vesselList.add("肱动脉-肱静脉");
		anastomosis_vesselList.add("肱动脉-腋静脉");
		anastomosis_vesselList.add("桡动脉-头静脉");
		anastomosis_vesselList.add("桡动脉-正中静脉");

		anastomosis_wayList.add("端端吻合");
		anastomosis_wayList.add("端侧吻合");

		loseShapeList.add("U型");
		loseShapeList.add("直型");


		operation_materialList.add("人工血管（普通）");
		operation_materialList.add("人工血管（带环）");
		operation_materialList.add("人工血管（即时穿刺）");
		operation_materialList.add("人工血管（间置）");
		operation_materialList.add("高压球囊");


		// Every spec entry ends in "mm", which the detail load appends and save() strips by two
		// characters.
		high_pressure_balloonList.add("5mm");
		high_pressure_balloonList.add("6mm");
		high_pressure_balloonList.add("7mm");
		high_pressure_balloonList.add("8mm");

	}

	/**
	 * 将日期字符串转为Calendar，解析失败时返回当前日期
	 */
	private Calendar getCalendar(String date) {
		// The pattern must match getTime's "yyyy-MM-dd"; any parse failure, including an empty
		// field, returns the current date.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date da;
		try {
			da = df.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(da);
			return calendar;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Calendar.getInstance();
	}

	/**
	 * 创建日期控件
	 */
	private void initTimePicker() {

		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// Dates after now or before the birth date are rejected with a toast; if
				// dateOfBirth cannot be parsed, the exception is caught and the date is accepted
				// unchecked.
				long timestamps = date.getTime();
				long nowTime = System.currentTimeMillis();
				try {
					long birthdayTimePicker = WeekDateUtil.parseMillis(dateOfBirth, "yyyy-MM-dd");
					if (timestamps > nowTime || timestamps < birthdayTimePicker) {
						Toast.makeText(getApplicationContext(), "选择的日期不得早于患者出生日期，不得晚于当天日期", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				tv_date.setText(getTime(date));
			}
		}).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "").setLayoutRes(R.layout.birthday_date_new_popupwindow,
				new CustomListener() {
					//自定义布局中的控件初始化及事件处理
					@Override
					public void customLayout(View v) {
						((TextView) v.findViewById(R.id.tv_pop_title)).setText("手术日期");
						TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
						final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
						tv_ensure.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// returnData passes the wheel's current date to the select
								// listener above, where the range check runs.
								pvTime.returnData(tv_ensure);
							}
						});
						tv_cancle.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								pvTime.dismiss();
							}
						});
					}
				}).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

	}

	private String getTime(Date date) {//可根据需要自行截取数据显示
		// Same pattern as getCalendar, so a chosen date can be parsed back when the picker
		// reopens.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private void finishActivity() {
		// The static photo list and its count are reset so the next screen using SelectedPhotos
		// starts empty.
		if(SelectedPhotos.photos.size()>0){
			SelectedPhotos.photos.clear();
			SelectedPhotos.count = 0;
		}
		selImageList.clear();
		// After this, mHandler and the posted runnables skip their work because they check
		// selImageList for null.
		selImageList = null;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the system never finishes the activity
		// directly; finishing happens in finishActivity or after the save prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String userId1 = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString(Constants.UserId, null);
			//已有记录
			if(operationRecId!=null&&!operationRecId.equals("")){
				if (userId1 != null) {
					if(userId1.equals(creatorId)){
						//创建者是本人
						if(isEditor){
							showSaveDialog();
						}else{
							finishActivity();
						}
					}else{
						//创建者不是本人
						finishActivity();
					}
				}
			}else{
				//新增
				if(isEditor){
					if(tv_date.getText().toString().trim().equals("")){
						finishActivity();
					}else{
						showSaveDialog();
					}
				}else{
					finishActivity();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 信息未保存,是否保存对话框
	 */
	private void showSaveDialog() {
		// "取消" discards and closes the screen; "保存" runs save(), which closes it only when the
		// server reports success.
		QiutSelfDialog dialog = new QiutSelfDialog(BloodAccessRecordDetailActivity.this);
		dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog.dismiss();
				finishActivity();
			}
		});
		dialog.setYesOnclickListener("保存", new QiutSelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				save();
			}
		});
		dialog.setTitle("温馨提示");
		dialog.setMessage("确定要保存血管通路记录？");
		dialog.show();
	}

	/**
	 * 删除记录确认对话框
	 */
	private void showDeleteDialog() {
		// Cancelling only dismisses; confirming sends the delete request.
		QiutSelfDialog dialog = new QiutSelfDialog(BloodAccessRecordDetailActivity.this);
		dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog.dismiss();
			}
		});
		dialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				deleteVascularAccessOpRec();
			}
		});
		dialog.setTitle("温馨提示");
		dialog.setMessage("您是否确定删除该条血管通路记录？");
		dialog.setYesTextColor(Color.parseColor("#e10b0b"));
		dialog.show();
	}


	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// One extra cell for the add tile, capped at nine: four photos give five cells, nine
			// photos give nine cells and no add tile.
			if (SelectedPhotos.photos.size() == 9) {
				return 9;
			}
			return (SelectedPhotos.photos.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell right after the last photo shows the add icon instead of a photo.
			if (position == SelectedPhotos.photos.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_wdys_lw_blmb_tj));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Message what 1 redraws the outer GridAdapter; it runs on the thread that created this
		 * adapter.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						adapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Steps the loaded count up to the current photo count, posting what == 1 for each step and
		 * once more when it has reached it. handler then redraws the grid on the thread that created it.
		 */
		public void loading() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Raises the shared count by one per pass with a message each time, then sends
					// one more and stops; from count 0 with two photos that makes three messages.
					// The count is reset only in finishActivity and onDestroy.
					while (true) {
						if (SelectedPhotos.count >= SelectedPhotos.photos.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							SelectedPhotos.count++;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

		public void update() {
			loading();
		}
	}

	@Override
	protected void onDestroy() {
		// The static photos are cleared here as well, so grid photos do not carry over to another
		// screen.
		ActivityStack.activities.remove(this);
		super.onDestroy();
		if(SelectedPhotos.photos.size()>0){
			SelectedPhotos.photos.clear();
			SelectedPhotos.count = 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Album results are cropped from the returned data; camera results are cropped from
			// cameraFile, which is also scanned into the media store.
			if (requestCode == CODE_SETHDIMG_ALNUM) {
				if (mImageUtil != null)
					mImageUtil.startCrop(this, false, true, data, "image_hd");
			} else if (requestCode == CODE_SETHDIMG_CAM) {
				if (mImageUtil != null) {
					mImageUtil.startCrop(this, true, true, null, "image_hd");
					mImageUtil.scanMediaFile(BloodAccessRecordDetailActivity.this, mImageUtil.cameraFile.toString());
				}

			} else if (requestCode == CROP_IMG) {
				// The cropped file is decoded into the shared grid list; no redraw happens here,
				// and onRestart calls adapter.update.
				Bitmap bitmap = BitmapFactory.decodeFile(mImageUtil.cropFile.toString());
				com.garveria.jsz.safedoctor.entity.ImageItem imageItem = new com.garveria.jsz.safedoctor.entity.ImageItem();
				imageItem.setImagePath(mImageUtil.cropFile.toString());
				imageItem.setBitmap(bitmap);
				SelectedPhotos.photos.add(imageItem);
			}else if(requestCode == REQUESTCODE_PREOPERATIVE){
				//术前检查
				PreoperativeExamination inspectionProjectBean = (PreoperativeExamination)data.getSerializableExtra("examinationBean");
				// Items are matched by lab test name: a repeated name is not added again, but the
				// list still redraws.
				boolean Repetition = false;
				for (int i=0;i<inspectionProjectBeans.size();i++){
					if(inspectionProjectBeans.get(i).getLabTestItemName().equals(inspectionProjectBean.getLabTestItemName())){
						Repetition = true;
					}
				}
				if(!Repetition) {
					inspectionProjectBeans.add(inspectionProjectBean);
				}
				mInspectionProjectAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//添加图片返回
			// Album picks replace the whole selection, since the current list was passed to the
			// picker as "IMAGES"; camera captures in the next block are appended.
			if (data != null && requestCode == REQUEST_CODE_SELECT) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				if (images != null) {
					selImageList.clear();
					selImageList.addAll(images);
					mImagePickerAdapter.setImages(selImageList);
				}
			}

			if (data != null && requestCode == REQUEST_CODE_SELECT0) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				if (images != null) {
					selImageList.addAll(images);
					mImagePickerAdapter.setImages(selImageList);
				}
			}
		} else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览图片返回
			// The preview screen returns the list left after deletions, which replaces the current
			// selection.
			if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
				if (images != null) {
					selImageList.clear();
					selImageList.addAll(images);
					mImagePickerAdapter.setImages(selImageList);
				}
			}
		}

	}

	/**
	 * Created with the activity, so its messages and posts run on that thread; message 2 refreshes
	 * only while selImageList has not been nulled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2 && selImageList != null){
				refreshAdapter();
			}
		}
	};
	//刷新图片适配器
	private void refreshAdapter() {
		// Passes the same list back so the adapter redraws the operation images.
		mImagePickerAdapter.setImages(selImageList);
	}

	@Override
	public void onItemClick(View view, int position) {
		// The add cell opens the source dialog, where "take photo" opens the picker with the TAKE
		// flag and album opens it with the current selection; any other position opens the
		// preview.
		switch (position){
			case IMAGE_ITEM_ADD:
				//打开选择,本次允许选择的数量
				mHeadIconDialog.show();
				LinearLayout takePhotoLayout = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
				LinearLayout album_LL = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
				LinearLayout cancle_LL = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);
				takePhotoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mHeadIconDialog.dismiss();
						//拍照
						ImagePicker.getInstance().setSelectLimit(maxImgCount);
						Intent intent = new Intent(BloodAccessRecordDetailActivity.this, ImageGridActivity.class);
						intent.putExtra("TAKE",true);
						startActivityForResult(intent, REQUEST_CODE_SELECT0);
					}
				});
				album_LL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//选择图片
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

							if (ContextCompat.checkSelfPermission(BloodAccessRecordDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(BloodAccessRecordDetailActivity.this, PERMISSIONS_STORAGE, 1000);
							} else {
								mHeadIconDialog.dismiss();
								ImagePicker.getInstance().setSelectLimit(maxImgCount);
								Intent intent1 = new Intent(BloodAccessRecordDetailActivity.this, ImageGridActivity.class);
								intent1.putExtra("IMAGES",selImageList);
								startActivityForResult(intent1, REQUEST_CODE_SELECT);
							}

						} else {
							mHeadIconDialog.dismiss();
							ImagePicker.getInstance().setSelectLimit(maxImgCount);
							Intent intent = new Intent(BloodAccessRecordDetailActivity.this, ImageGridActivity.class);
							intent.putExtra("IMAGES",selImageList);
							startActivityForResult(intent, REQUEST_CODE_SELECT);
						}
					}
				});

				cancle_LL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mHeadIconDialog.dismiss();
					}
				});

				break;
			default:
				//打开预览
				Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
				// The preview gets the adapter's images and the tapped index, and returns under
				// REQUEST_CODE_PREVIEW.
				intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) mImagePickerAdapter.getSelectedImages());
				intentPreview.putExtra("selected_image_position", position);
				intentPreview.putExtra("extra_from_items", true);
				startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Recounts and redraws the grid when the activity comes back to the front, picking up
		// photos added by the album, gallery or crop screens.
		adapter.update();
	}

	private void initImagePicker() {
		// The singleton gets single-select mode, no camera tile, no crop and the nine-image limit
		// before any picker screen opens.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new PickerImageLoader());
		imagePicker.setShowCamera(false);
		imagePicker.setCrop(false);
		imagePicker.setMultiMode(false);
		imagePicker.setSelectLimit(maxImgCount);
	}


	public class InspectionProjectAdapter extends BaseQuickAdapter<PreoperativeExamination, BaseViewHolder> {
		public InspectionProjectAdapter(int layoutResId, List data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(final BaseViewHolder helper, PreoperativeExamination item) {
			// Ownership is read again from the intent and preferences on each bind; these are the
			// same values initData stored in fields.
			String operationRecId = getIntent().getStringExtra("operationRecId");
			String userId = StwPreferences.getInstance(BloodAccessRecordDetailActivity.this).getString(Constants.UserId, null);
			String creatorId = getIntent().getStringExtra("creatorId");
			helper.setText(R.id.tv_heart_map, item.getLabTestItemName());
			// The three fixed examination names never show a delete button or get a TextWatcher,
			// so typing in them does not set isEditor.
			if ("心脏彩超".equals(item.getLabTestItemName())||"血管超声".equals(item.getLabTestItemName())||"血管造影".equals(item.getLabTestItemName())) {
				helper.getView(R.id.tv_delete).setVisibility(View.GONE);
				((EditText) helper.getView(R.id.et_heart_map)).setText(item.getContent());
				((EditText) helper.getView(R.id.et_heart_map)).setSelection(((EditText) helper.getView(R.id.et_heart_map)).getText().toString().trim().length());
			}else{
				//已有记录时只有创建者可删除,新增时可删除
				if(operationRecId!=null&&!operationRecId.equals("")){
					if(userId!=null){
						//创建者是本人
						if(userId.equals(creatorId)){
							helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
						}else{
							helper.getView(R.id.tv_delete).setVisibility(View.GONE);
						}
					}
				}else{
					helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
				}
				((EditText) helper.getView(R.id.et_heart_map)).setText(item.getContent());
				((EditText) helper.getView(R.id.et_heart_map)).addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
						isEditor = true;
					}

					@Override
					public void afterTextChanged(Editable editable) {
					}
				});
				((EditText) helper.getView(R.id.et_heart_map)).setSelection(((EditText) helper.getView(R.id.et_heart_map)).getText().toString().trim().length());
				// Typed text of visible rows is saved into the beans before the dialog, so the
				// redraw after a delete keeps the other rows' text.
				helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i=0;i<recycler_inspection_project.getChildCount();i++){
							View view = recycler_inspection_project.getChildAt(i);
							EditText et_heart_map = (EditText) view.findViewById(R.id.et_heart_map);
							inspectionProjectBeans.get(i).setContent(et_heart_map.getText().toString().trim());
						}
						isEditor = true;
						QiutSelfDialog dialog = new QiutSelfDialog(BloodAccessRecordDetailActivity.this);
						dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
							@Override
							public void onNoClick() {
								dialog.dismiss();
							}
						});
						dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
							@Override
							public void onYesClick() {
								// The position is read when the user confirms, so it refers to
								// this row's place in the list at that moment.
								int position = helper.getPosition();
								inspectionProjectBeans.remove(position);
								InspectionProjectAdapter.this.notifyDataSetChanged();
							}
						});
						dialog.setTitle("温馨提示");
						dialog.setMessage("您是否要删除该项检查项目？");
						dialog.setYesTextColor(Color.parseColor("#e10b0b"));
						dialog.show();
					}
				});
			}

			//处理ScrollView中EditText的滑动冲突
			helper.getView(R.id.et_heart_map).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// While canVerticalScroll reports the field can scroll, the parent is told not
					// to intercept touches; ACTION_UP releases this, and returning false leaves
					// the EditText's own handling in place.
					if (view.getId() == R.id.et_heart_map) {
						if (AddNewBackTemplateActivity.canVerticalScroll((EditText) helper.getView(R.id.et_heart_map))) {
							view.getParent().requestDisallowInterceptTouchEvent(true);
						}
						if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
							view.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					return false;
				}
			});
		}
	}

}
