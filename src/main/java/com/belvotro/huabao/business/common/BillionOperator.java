/*
 * Handles the user actions on one blog item: collecting it into an album with an optional Weibo
 * share, removing a collection, a share-and-more menu, feedback, and saving its photo. Most
 * actions check login first, open a dialog, and on confirmation post through the passed business
 * object. The responses follow one convention: status 1 is success, status 2 goes to token-expiry
 * handling, and anything else toasts the server message through showError. The single
 * LoadingDialog pd is reused by album loading and photo saving. The album list is fetched once and
 * cached in DuitangInit.albumList for later dialogs.
 */
package com.belvotro.huabao.business.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.dialog.AlertDialog;
import com.belvotro.frame.dialog.ListDialog;
import com.belvotro.frame.dialog.LoadingDialog;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.belvotro.frame.model.AlbumListBean;
import com.belvotro.frame.model.core.Album;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUrls;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.R;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.dialog.AlbumDialog;
import com.belvotro.huabao.dialog.FeedbackDialog;
import com.belvotro.huabao.dialog.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillionOperator {
	
	/**
	 * Shared progress dialog; its message is reset before each use because album loading and
	 * saving both show it.
	 */
	private LoadingDialog pd;
	private Context context;
	/**
	 * Set when a download starts and cleared only in saveSuccess or saveFailed; while true,
	 * further savePhoto calls start no download.
	 */
	private boolean isSaving = false;
	/**
	 * Static, and rewritten from resources on every unCollect call before it is handed to the
	 * confirmation dialog.
	 */
	private static String uncollect_msg = null;
	/**
	 * Listener of the most recent savePhoto call; a call made while a save is pending still
	 * replaces it, so the pending result goes to the newer listener.
	 */
	private SaveListener saveListener;
	
	/**
	 * The dialog is bound to this context, so one operator serves one screen context.
	 */
	public BillionOperator(Context context) {
		this.context = context;
		pd = new LoadingDialog(context);
	}
	
	/**
	 * Opens the album picker with the share option shown and forwards blog_id into the chosen
	 * album. onCollectListener fires only on status 1, after any Weibo share has been started.
	 */
	public void collect(final BillionBusinessImpl business, final String blog_id, final String desc, final OnCollectListener onCollectListener) {
		showAlbumsDialog(business, context.getString(R.string.collect), true, new OnSelectAlbumListener() {
			
			@Override
			public void onSelectAlbum(String album_id, String album_name, final boolean isShare) {
				RequestParams params = new RequestParams();
				params.put("parent", blog_id);
				params.put("album", album_id);
				// Forward creates a new blog in the album: parent carries the source blog id and
				// album the target album id.
				business.postData(context, "http://api.example/napi/blog/forward/", params, new AsyncHttpResponseHandler(){
					public void onSuccess(String response) {
						try {
							// A null or empty body is ignored silently, with no toast and no
							// listener call.
							if(response == null || response.equals("")) return;
							JSONObject dataObject = new JSONObject(response);
							if(dataObject.get("status").toString().equals("1")) {
								DuitangUtil.showToast(context, R.string.collect_success);
								// The share must use the id of the newly created copy at
								// data.blog.id. If that path is missing, a JSONException is caught
								// below after the success toast and the listener is skipped.
								String new_blog_id = dataObject.getJSONObject("data").getJSONObject("blog").get("id").toString();
								if(isShare) {
									shareToWeibo(business, new_blog_id, "blog", desc);
								}
								onCollectListener.onCollect();
							} else if(dataObject.get("status").toString().equals("2")) {
								// Token expiry skips the listener as well.
								DuitangUtil.handleTokenExpired(context);
								return;
							} else {
								showError(response);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
					// A failure shows a toast only when response is a JSON body carrying a message
					// field.
					public void onFailure(Throwable throwable, String response) {
						showError(response);
					};
				});
			}
		});
	}
	
	/**
	 * Requires login, then asks for confirmation. The destroy request is sent only from onConfirm,
	 * and cancelling does nothing.
	 */
	public void unCollect(final BillionBusinessImpl business, final String blog_id, final OnUnCollectListener onUnCollectListener) {
		if(!UserHelper.isLogin()) {
			DuitangUtil.notifyLogin(context);
		} else {
			uncollect_msg = context.getString(R.string.confirm_cancel_collect);
			AlertDialog alertDialog = new AlertDialog(context, uncollect_msg,
					new AlertDialog.Listener() {

						@Override
						public void onConfirm() {
							RequestParams params = new RequestParams();
							params.put("blog_id", blog_id);
							business.postData(context, "http://api.example/napi/blog/destroy/", params,
									new AsyncHttpResponseHandler() {
										public void onSuccess(String response) {
											try {
												if (response != null && !response.equals("")) {
													JSONObject dataObject = new JSONObject(response);
													if (dataObject.get("status").toString().equals("1")) {
														DuitangUtil.showToast(context, R.string.cancel_collect_success);
														// The listener runs only on status 1, so callers
														// update their UI only after the server confirms the
														// delete.
														onUnCollectListener.onCancelCollect();
													} else if (dataObject.get("status").toString().equals("2")) {
														DuitangUtil.handleTokenExpired(context);
													} else {
														showError(response);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										public void onFailure(Throwable throwable, String response) {
											showError(response);
										};
									});
						}

						@Override
						public void onCancel() {
						}
					});
			alertDialog.show();
		}
	}
	
	/**
	 * Builds the menu from the entries that apply: share and feedback always appear, and
	 * view-source appears only when source_link is non-empty.
	 */
	public void showShareMenu(final BillionBusinessImpl business, final String blog_id, final String desc, final String source_link, final String photo_url) {
		final ArrayList<String> itemList = new ArrayList<String>();
		itemList.add(context.getString(R.string.item_share_to_sina));
		
		if(source_link != null && !source_link.equals("")) {
			itemList.add(context.getString(R.string.item_view_source));
		}
		itemList.add(context.getString(R.string.item_feedback));
		
		int count = itemList.size();
		String[] items = new String[count];
		for(int i=0;i<count;i++) {
			items[i] = itemList.get(i);
		}
		
		ListDialog listDialog = new ListDialog(context, context.getString(R.string.share_and_more), items, new ListDialog.Listener() {
			
			@Override
			public void onItemClick(int position) {
				// Clicks are matched by text, not index, because indexes shift when view-source is
				// absent; e.g. without a source link, position 1 is feedback.
				String item = itemList.get(position);
				
				if(item.equals(context.getString(R.string.item_share_to_sina))) {
					// Sharing needs both a login and a bound Weibo account; each missing step
					// prompts the user instead.
					if (!UserHelper.isLogin()) {
						DuitangUtil.notifyLogin(context);
					} else if (!DuitangInit.userBean.getBind()) {
						DuitangUtil.notifyBindWeibo(context);
					} else {
						showShareToWeiboDialog(business, context.getString(R.string.item_share_to_sina), desc, photo_url, blog_id, "blog");
					}
				} else if(item.equals(context.getString(R.string.item_view_source))) {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", source_link);
					context.startActivity(intent);
				} else if(item.equals(context.getString(R.string.item_feedback))) {
					sendFeedback(business, blog_id);
				}
			}

			@Override
			public void onCancel() {
			}
		});
		listDialog.show();
	}
	
	/**
	 * Downloads url as a bitmap and writes it as a JPEG under DuitangInit.PIC_SAVE_PATH. Both
	 * outcomes go through saveSuccess or saveFailed, which dismiss pd and clear isSaving.
	 */
	public void savePhoto(final BillionBusinessImpl business, final String url, SaveListener listener) {
		saveListener = listener;
		if(!DuitangUtil.hasExternalStorage()) {
			DuitangUtil.showToast(context, R.string.dt_check_sdcard);
			return;
		}
		
		// A null or invalid URL returns without a toast or a listener call.
		if(url == null || !URLUtil.isValidUrl(url)) return;
		
		String savePath = DuitangInit.PIC_SAVE_PATH;
		// Keeps the last segment including its leading separator; e.g. ".../a/b.png" gives
		// "/b.png".
		String fileEntireName = url.substring(url.lastIndexOf(File.separator));
		int dot = fileEntireName.lastIndexOf(".");
		String extension = dot < 0 ? "" : fileEntireName.substring(dot);
		
		// The name gets a .jpg extension because the bitmap is always recompressed as JPEG:
		// "/b.png" becomes "/b.jpg", and "/b" with no dot becomes "/b.jpg".
		String fileName = dot < 0 ? fileEntireName + ".jpg" : fileEntireName.replace(extension, ".jpg");
		final String saveFile = savePath + File.separator + fileName;
		
		// The result of mkdirs is not checked, so a directory that cannot be created shows up
		// later as FileNotFoundException and then saveFailed.
		if (!new File(savePath).exists()) {
			new File(savePath).mkdirs();
		}
		
		// Only one save runs at a time; a call made while isSaving is true returns without a
		// toast.
		if (!isSaving) {
			pd.setMessage(R.string.is_saving);
			pd.show();
			isSaving = true;
			business.loadBitmap(context, url, new DuitangBusiness.BitmapCallback() {

				@Override
				public void onCallback(Bitmap bitmap) {
					FileOutputStream fos = null;
					// A null or already recycled bitmap counts as a failed save.
					if (bitmap != null && !bitmap.isRecycled()) {
						try {
							fos = new FileOutputStream(saveFile);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
							saveFailed(business);
							return;
						}
						// 100 is the highest JPEG quality setting.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
							saveFailed(business);
							return;
						}
						saveSuccess(business, saveFile);
					} else {
						saveFailed(business);
					}
				}

				@Override
				public void onFailure(FailReason failReason) {
					saveFailed(business);
				}

			});
		}
	}
	
	private void saveSuccess(BillionBusinessImpl business, String saveFile) {
		business.cancel(context);
		
		pd.dismiss();
		isSaving = false;
		DuitangUtil.scanMediaFiles(context, new String[]{saveFile}, new String[]{"image/*"});
		DuitangUtil.showToast(context, R.string.save_success);
		if(saveListener != null) {
			saveListener.onSuccess();
		}
	}
	
	/**
	 * Mirrors saveSuccess without the scan. Both must reset isSaving, or every later savePhoto
	 * call would be ignored.
	 */
	private void saveFailed(BillionBusinessImpl business) {
		business.cancel(context);
		
		pd.dismiss();
		isSaving = false;
		DuitangUtil.showToast(context, R.string.save_failed);
		if(saveListener != null) {
			saveListener.onFailure();
		}
	}
	
	public interface SaveListener {
		public void onSuccess();
		public void onFailure();
	}
	
	/**
	 * nickname is sent only when non-empty, while email and msg are always sent. refer_url ties
	 * the feedback to the blog's detail page. Any status other than 1, including 2, toasts the
	 * server message.
	 */
	private void sendFeedback(final BillionBusinessImpl business, final String blog_id) {
		FeedbackDialog fbd = new FeedbackDialog(context, new FeedbackDialog.Listener() {
			
			@Override
			public void onSubmit(String user, String email, String content) {
				RequestParams params = new RequestParams();
				if(user != null && !user.equals("")) {
					params.put("nickname", user);
				}
				params.put("email", email);
				params.put("msg", content);
				params.put("refer_url", DuitangUrls.buildDetailUrl(blog_id));
				params.put("flag", "10");
				business.postData(context, "http://api.example/napi/feedback/", params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String response) {
						try {
							if (response != null && !response.equals("")) {
								JSONObject dataObject = new JSONObject(response);
								if (dataObject.get("status").toString().equals("1")) {
									DuitangUtil.showToast(context, R.string.send_success);
								} else {
									showError(response);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						showError(response);
					}
					
				});
			}
		});
		fbd.show();
	}
	
	/**
	 * Lets the user edit desc in a ShareDialog before shareToWeibo runs. object_id and type pass
	 * through unchanged; the share menu passes "blog".
	 */
	public void showShareToWeiboDialog(final BillionBusinessImpl business, String title, String desc, String photo_path, final String object_id, final String type) {
		new ShareDialog(context, title, desc, photo_path, new ShareDialog.Listener() {
			
			@Override
			public void onSubmit(String desc) {
				shareToWeibo(business, object_id, type, desc);
			}
			
		}).show();
	}
	
	/**
	 * desc is cut to 256 characters and then prefixed with the weibo_topic string, so the text
	 * sent can be longer than 256 by the length of that prefix.
	 */
	private void shareToWeibo(final BillionBusinessImpl business, String id, String type, final String desc) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", type);
		params.put("desc", context.getString(R.string.weibo_topic) + DuitangUtil.substring(desc, 0, 256));
		business.postData(context, "http://api.example/napi/share/", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) {
				try {
					if(response == null || response.equals("")) return;
					JSONObject dataObject = new JSONObject(response);
					if(dataObject.get("status").toString().equals("1")) {
						DuitangUtil.showToast(context, R.string.has_shared_to_weibo);
					} else if(dataObject.get("status").toString().equals("2")) {
						DuitangUtil.handleTokenExpired(context);
					} else {
						showError(response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable throwable, String response) {
				showError(response);
			}
		});
	}
	
	/**
	 * Toasts the message field of a JSON error body. A null body is skipped, and a body that is
	 * not JSON or has no message is only logged.
	 */
	private void showError(String response) {
		if(response != null) {
			try {
				DuitangUtil.showToast(context, new JSONObject(response).get("message").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public interface OnCollectListener {
		public void onCollect();
	}
	
	public interface OnUnCollectListener {
		public void onCancelCollect();
	}
	
	/**
	 * Works in two phases. When the cache is null it fetches up to 100 albums, fills
	 * DuitangInit.albumList with id and name copies, and calls itself again; that second call
	 * takes the cached branch and opens AlbumDialog.
	 */
	private void showAlbumsDialog(final BillionBusinessImpl business, final String title, final boolean isShowShare, final OnSelectAlbumListener onSelectAlbumListener) {
		if (!UserHelper.isLogin()) {
			DuitangUtil.notifyLogin(context);
		} else {
			// The message is set even on the cached path, where pd is not shown.
			pd.setMessage(R.string.is_loading_albums);
			if (DuitangInit.albumList == null) {
				pd.show();
				String limit = null;
				try {
					limit = URLEncoder.encode("100", "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				business.getData(context, "http://api.example/napi/album/list/by_user/?limit=" + limit, null, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						pd.dismiss();
						AlbumListBean bean = null;
						try {
							bean = (AlbumListBean) JsonParser.parse(AlbumListBean.class, response);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The cache is set only on success; after a failure it stays null, so the
						// next call fetches again.
						if (bean != null && bean.getCommonModel().isSuccess()) {
							int size = bean.getAlbumList().size();
							DuitangInit.albumList = new ArrayList<Album>();
							for (int i = 0; i < size; i++) {
								Album albumTmp = bean.getAlbumList().get(i);
								Album album = new Album();
								album.setId(albumTmp.getId());
								album.setName(albumTmp.getName());
								DuitangInit.albumList.add(album);
							}
							// The cache is non-null by now, even if empty, so this call opens the
							// dialog instead of fetching again.
							showAlbumsDialog(business, title, isShowShare, onSelectAlbumListener);
						} else {
							if (bean != null && bean.getCommonModel().getStatus().equals("2")) {
								DuitangUtil.handleTokenExpired(context);
							} else {
								DuitangUtil.showToast(context, R.string.get_albums_failed);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String response) {
						pd.dismiss();
						DuitangUtil.showToast(context, R.string.get_albums_failed);
						showError(response);
					}
				});
			} else {
				new AlbumDialog(context, title, isShowShare, DuitangInit.albumList, new AlbumDialog.Listener() {

					@Override
					public void onAdd(Album album) {
						// Albums created inside the dialog go to the front of the shared cache, so
						// later dialogs list them first without a refetch.
						DuitangInit.albumList.add(0, album);
					}

					@Override
					public void onSelect(Album album, boolean isChecked) {
						// isChecked is the dialog's share choice, forwarded as isShare.
						onSelectAlbumListener.onSelectAlbum(album.getId(), album.getName(), isChecked);
					}
				}).show();
			}
		}
	}
	
	public interface OnSelectAlbumListener {
		public void onSelectAlbum(String album_id, String album_name, boolean isShare);
	}
	
}
