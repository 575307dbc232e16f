/*
 * Shows a paged list of items fetched over HTTP, mixed with native ads, and downloads and installs
 * the APK an item points to. onCreate sets up image options and the system download manager and
 * registers a download-complete receiver, which onDestroy unregisters. onCreateView builds the
 * list and its adapter, then loads ads and the first page. After that, the adapter's load-more
 * callback drives sendRequest, and the isRequest and isNoMore flags gate each request. The ads
 * list and the FragmentState object are handed to HotAdapter by reference, so changes made here
 * show up in the adapter without further calls.
 */
package com.telrara.livewallpaper.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.livewallpaper.adapter.HotAdapter;
import com.telrara.livewallpaper.adapter.MultiItemRowListAdapter;
import com.telrara.livewallpaper.ads.AdItem;
import com.telrara.livewallpaper.bean.ItemBean;
import com.telrara.livewallpaper.download.DownloadManagerPro;
import com.telrara.livewallpaper.utils.C;
import com.telrara.livewallpaper.utils.CommonUtil;
import com.telrara.livewallpaper.utils.LogUtil;
import com.telrara.livewallpaper.utils.NetUtil;
import com.telrara.livewallpaper.utils.ToastS;
import com.telrara.livewallpaper.view.JazzyListView.JazzyListView;
import com.telrara.lwp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvNativeAd;
import com.mediav.ads.sdk.interfaces.IMvNativeAdListener;
import com.mediav.ads.sdk.interfaces.IMvNativeAdLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = HotFragment.class.getSimpleName();
	/**
	 * Passed to setDestinationInExternalPublicDir, so enqueued files are written to a top-level
	 * external folder of this name.
	 */
	public static final String DOWNLOAD_FOLDER_NAME = "appco_sapk";
	/**
	 * Overwritten with each newly enqueued APK name, so it only ever holds the latest one.
	 */
	public String DOWNLOAD_FILE_NAME = "";

	private MainActivity mActivity;
	private AsyncHttpClient mHttpClient;
	private HotAdapter mAdapter;

	private JazzyListView mListView;
	private ImageButton mToTopBtn;
	private Button mAdeskBtn;
	private ProgressBar mProgressbar;

	private DisplayImageOptions options;
	/**
	 * isRequest is true while a page request is in flight. isNoMore is set once a short response
	 * arrives and is never cleared here, so paging stops for the rest of the fragment's life.
	 */
	private boolean isRequest;
	private boolean isNoMore;

	private DownloadManager downloadManager;
	private CompleteReceiver completeReceiver;
	private DownloadManagerPro downloadManagerPro;//下载进度管理器

	/**
	 * Every id this fragment enqueues is kept here, so the receiver installs only those downloads.
	 * downloadId keeps just the most recent one and is only logged.
	 */
	private List<Long> mIds = new ArrayList<>();
	private long downloadId = 0;

	/**
	 * The same list instance is given to HotAdapter, so new ads must be written into it in place;
	 * assigning a new list would leave the adapter on the old one.
	 */
	private List<AdItem> ads = new ArrayList<>();
	private IMvNativeAdLoader nativeLoader;

	private FragmentState state = new FragmentState();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
		mHttpClient = mActivity.getHttpClient();

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_item_default).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).build();
		downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		completeReceiver = new CompleteReceiver();
		// Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
		mActivity.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	public static HotFragment launch(int page) {
		Bundle args = new Bundle();
		// The page number is stored in the arguments under the TAG key.
		args.putInt(TAG, page);
		HotFragment fragment = new HotFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		state.visible = isVisibleToUser;
		LogUtil.e(this, "state.visible=" + state.visible);
		// Each time the fragment becomes visible, a fresh ad loader is created and ads are
		// requested again.
		if (isVisibleToUser) {
			requestAD();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.i(this, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_hot, container, false);
		initView(view);

		// The adapter must exist before sendRequest runs, because sendRequest reads
		// mAdapter.getCount(). It also needs mListView, which initView sets.
		initAdapter();
		requestAD();
		sendRequest(0);
		return view;
	}

	private void initView(View view) {
		LogUtil.i(this);
		mToTopBtn = (ImageButton) view.findViewById(R.id.toTopBtn);
		mToTopBtn.setOnClickListener(this);
		mProgressbar = (ProgressBar) view.findViewById(R.id.loading);

		mListView = (JazzyListView) view.findViewById(R.id.list);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
		mListView.setOnScrollListener(new ScrollListener());
		setupJazziness();
	}

	private void setupJazziness() {
		mListView.setTransitionEffect(JazzyListView.GROW);
		mListView.setShouldOnlyAnimateNewItems(true);
	}

	private void initAdapter() {
		mAdapter = new HotAdapter(mActivity, ads, state, options);
		// The list gets the wrapper, but data and callbacks still go through mAdapter.
		MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(mActivity, mAdapter, 2, 20);
		mAdapter.setOnLoadMoreListener(new HotAdapter.onLoadMoreListener() {
			@Override
			public void onLoad(int position) {
				// The skip value is one past the reported position; for example, position 39
				// requests with skip 40.
				sendRequest(position + 1);
			}
		});
		mAdapter.setOnDownLoadListener(new HotAdapter.onDownLoadListener() {
			@Override
			public void onDownLoad(ItemBean itemBean) {
				downloadApk(itemBean);
			}
		});
		mListView.setAdapter(wrapperAdapter);
	}

	private void downloadApk(ItemBean itemBean) {
		// 检测sd卡状态
		if (!CommonUtil.isSdMounted()) {
			ToastS.makeText(mActivity, "SD卡未加载");
			return;
		}
		// 检测目录
		File folder = new File(C.DIR.DOWNLOAD_PATH);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		String apkName = itemBean.getName();
		// Rejecting names that carry a directory part keeps the target file inside the download
		// folder.
		if (!isPlainFileName(apkName)) {
			ToastS.makeText(mActivity, "下载异常");
			return;
		}
		// 判断文件是否存在
		// 存在 直接安装
		// 不存在 开始下载
		File file = new File(C.DIR.DOWNLOAD_PATH + File.separator + apkName);
		// A file that is already present is handed straight to install instead of being fetched
		// again. install itself refuses empty files.
		if (file.exists()) {
			install(mActivity, file.getAbsolutePath());
		} else {
			ToastS.makeText(mActivity, "开始下载：" + apkName);
			DOWNLOAD_FILE_NAME = apkName;
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(itemBean.getSrc()));
			request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, apkName);
			request.setTitle("正在下载 " + apkName);
			// 下载进行中的通知栏是否显示
			request.setShowRunningNotification(true);
			// 设置该下载是否会出现在下载UI内
			request.setVisibleInDownloadsUi(false);

			// The id is recorded so CompleteReceiver can recognise this download when it finishes.
			downloadId = downloadManager.enqueue(request);
			mIds.add(downloadId);
		}
	}

	/**
	 * File.getName returns only the last path segment, so any name with a separator fails. For
	 * example, "a/b.apk" yields "b.apk", which differs from the input, so the result is false.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}

	/**
	 * 通用安装
	 */
	private boolean install(Context context, String filePath) {
		LogUtil.e(this, "filePath =" + filePath);
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if (file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			return true;
		}

		return false;

	}

	/**
	 * Each call replaces nativeLoader with a new loader, and the results arrive later through the
	 * listener.
	 */
	public void requestAD() {
		String adSpaceid = mActivity.getString(R.string.ads_native_id);
		LogUtil.e(mActivity, "NativeId=" + adSpaceid);
		nativeLoader = Mvad.initNativeAdLoader(mActivity, adSpaceid, new IMvNativeAdListener() {
			@Override
			public void onNativeAdLoadSucceeded(ArrayList<IMvNativeAd> nativeAds) {
				LogUtil.e(mActivity, "onNativeAdLoadSucceeded: nativeAds.size=" + nativeAds.size());
				List<AdItem> adList = new ArrayList<>();
				for (IMvNativeAd nativeAd : nativeAds) {
					if (nativeAd != null) {
						JSONObject adjson = nativeAd.getContent();
						try {
							AdItem adItem = new AdItem();
							// getString throws JSONException when a key is missing, so an ad
							// lacking any of these five fields is skipped.
							adItem.title = adjson.getString("title");
							adItem.desc = adjson.getString("desc");
							adItem.logo = adjson.getString("logo");
							adItem.img = adjson.getString("contentimg");
							adItem.btn = adjson.getString("btntext");
							adItem.ad = nativeAd;
							LogUtil.e(mActivity, "onNativeAdLoadSucceeded: adItem.title=" + adItem.title);
							adList.add(adItem);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// An empty result keeps the previous ads. The null check covers callbacks that
				// arrive before initAdapter has run, for example after an early
				// setUserVisibleHint.
				if (!adList.isEmpty()) {
					ads.clear();
					ads.addAll(adList);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onNativeAdLoadFailed() {

			}
		}, false);

		nativeLoader.loadAds();
	}

	public void sendRequest(int skip) {
		if (!NetUtil.isNetworkAvailable(mActivity)) {
			ToastS.makeText(mActivity, "网络异常");
		}
		// This guard allows at most one request at a time and none once the end has been reached.
		if (isRequest || isNoMore) {
			return;
		}
		LogUtil.i(this);
		isRequest = true;

		// The full progress bar appears only while the list is still empty, that is, on the first
		// page.
		if (mAdapter.getCount() == 0) {// 初次加载
			mProgressbar.setVisibility(View.VISIBLE);
		} else {// 更新时加载
			mProgressbar.setVisibility(View.GONE);
		}

		String url = C.getHotUrl(mActivity, skip);
		LogUtil.e(this, "url = " + url);
		mHttpClient.get(mActivity, url, new BaseJsonHttpResponseHandler<List<ItemBean>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawResponse, List<ItemBean> response) {
				if (mProgressbar != null && mProgressbar.isShown()) {
					mProgressbar.setVisibility(View.GONE);
				}
				// 处理返回数据
				mAdapter.addData(response);
				// 设置此次加载完成
				isRequest = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String rawData, List<ItemBean> errorResponse) {
				LogUtil.e(this);
				// isRequest is cleared on both success and failure, so later pages can still be
				// requested.
				isRequest = false;
				if (mProgressbar != null && mProgressbar.isShown()) {
					mProgressbar.setVisibility(View.GONE);
				}
			}

			@Override
			protected List<ItemBean> parseResponse(String responseBody) throws Throwable {
				// 返回内容过短时视为没有更多数据
				if (responseBody.length() < 25) {
					isNoMore = true;
				}
				return ItemBean.parseJson(responseBody);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(completeReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toTopBtn:
			// Jumps back to the first row of the list.
			mListView.setSelection(0);
			break;

		default:
			break;
		}
	}

	class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index 6 or higher shows the button; index 5 or lower hides it.
			if (firstVisibleItem > 5) {
				mToTopBtn.setVisibility(View.VISIBLE);
			} else {
				mToTopBtn.setVisibility(View.GONE);
			}
		}
	}

	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id defaults to -1 when the broadcast carries no download id.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// 判断是否下载成功
			if (downloadManagerPro.getStatusById(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
				String filename = downloadManagerPro.getFileName(completeDownloadId);
				LogUtil.e(this, "----->>  mIds = " + mIds.toString());
				LogUtil.e(this, "----->>  filename = " + filename + " , downloadId = " + downloadId);
				// Only downloads this fragment enqueued are installed. The file name from
				// DownloadManagerPro is used as the install path.
				if (mIds.contains(completeDownloadId)) {
					LogUtil.e(this, "----->>  mIds.contains(downloadId)");
					install(context, filename);
				}
			} else {
				ToastS.makeText(mActivity, "下载异常");
			}

		}
	}

	/**
	 * A mutable holder shared by reference with HotAdapter, so the adapter sees visibility changes
	 * made in setUserVisibleHint.
	 */
	public class FragmentState {
		public boolean visible;
	}
}
