/*
 * Shows a grid of albums and pages in more of them as the user scrolls. onCreateView fills
 * arrAlbum from the shared songsListAlbum maps and binds it to the grid. Tapping an album starts
 * Main_PlayerActivity with that album's link and image. Reaching the end of the grid runs
 * LoadMoreAsynctask, which does three things: it fetches the page numbered by loadMorePage on a
 * background thread, turns each album block into an '@'-joined string in parseDataMP3More, and
 * splits these back with Div_Text on the UI thread before appending them to arrAlbum. isLoading
 * and loadMorePage are shared between the scroll listener and the task.
 */
package com.telritra.menuslide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.mp3.AdapterSongAnbum;
import com.bramerel.mp3.ListSongAnbum;
import com.bramerel.mp3.Main_PlayerActivity;
import com.bramerel.mp3.R;
import com.bramerel.mp3.SplashTrinhCa;
import com.bramerel.mp3.Timkiem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeFragment extends Fragment{
	/**
	 * Static, so its value is shared by all instances; it becomes true on any album tap and
	 * nothing in this class sets it back to false.
	 */
	public static boolean checkgirdview=false;
	ArrayList<ListSongAnbum> arrAlbum;
	 /**
	  * Static; after onCreateView it refers to the same list object as
	  * SplashTrinhCa.songsListAlbum.
	  */
	 public static ArrayList<HashMap<String, String>> songsListAlbum;
	 private NotificationManager notificationMgr1;
	 /**
	  * Page number for the next extra fetch; it starts at 2 and only goes up.
	  */
	 private  int loadMorePage=2;
	 public static String prefname="my_data";
	/**
	 * False until the fragment is paused once; the header button only reopens the player after
	 * that.
	 */
	boolean flag=false;	
	 public String nameAlbum="";
	 public String nameAuthor="";
	View rootView;
	public ImageButton buttonHeader,buttontimkiem;
	public TextView tvLogo,tvInforHeader;

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {      
	        // Inflate the layout for this fragment
	        rootView = inflater.inflate(R.layout.menu_list_album, container, false);
	        // Used only by the header button, to cancel the notification with id 1.
	        notificationMgr1 = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
	        buttonHeader=(ImageButton)rootView.findViewById(R.id.imgbt_header);
	        buttontimkiem=(ImageButton)rootView.findViewById(R.id.imgbt1_header);	    
	        buttonHeader.setImageResource(R.drawable.imgpausing);
	        tvLogo=(TextView)rootView.findViewById(R.id.tvLogoTitleheader);
	        tvInforHeader=(TextView)rootView.findViewById(R.id.tvInforheader);
	        tvLogo.setText("MP3 Nhac tre");
	        tvInforHeader.setText("Noi cam xuc thang hoa");
	        lv = (GridView)rootView.findViewById(R.id.gridView1);		        		    				
			
			arrAlbum = new ArrayList<ListSongAnbum>();
	    	 
	        // the shared list from SplashTrinhCa, so albums shown here are those it loaded
	        songsListAlbum = SplashTrinhCa.songsListAlbum;
	        
			// Each map gives one grid item, read by the keys for thumbnail, title, author, view
			// count and source link, in that order.
			for (int i = 0; i < songsListAlbum.size(); i++) {				
				AddArraySongAlbum(songsListAlbum.get(i).get("ThumbnaiAlbum"),
						songsListAlbum.get(i).get("TitleAlbum"),
						songsListAlbum.get(i).get("AuthorAlbum"),
						songsListAlbum.get(i).get("ViewAlbum"),
						songsListAlbum.get(i).get("SourceAlbum"));
			}
			
		    adapter = new AdapterSongAnbum(getActivity(), R.layout.list_song_anbum, arrAlbum);
		    lv.setAdapter(adapter);		    
		    // Stores the tapped album's name and author in fields and sends its link and image URL
		    // to the player in a Bundle, with request code 2.
		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					checkgirdview=true;
					  nameAlbum = arrAlbum.get(position).NameSongAlbum;
					  nameAuthor = arrAlbum.get(position).authorAlbum;					
					Intent intent = new Intent(getActivity(), Main_PlayerActivity.class);
					Bundle mybunBundle = new Bundle();
					mybunBundle.putString("UrlLinkAlbum",arrAlbum.get(position).UrlAlbum);
					mybunBundle.putString("UrlLinkImage",arrAlbum.get(position).ImagUrl);
					intent.putExtras(mybunBundle);
					startActivityForResult(intent, 2);	
				}
			});					
		    lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Fires on every scroll callback while the last item is visible; isLoading lets
					// one task run at a time, and stays set once a page comes back empty.
					if (!isLoading && firstVisibleItem + visibleItemCount >= totalItemCount) {
						isLoading = true;
						Log.e("LOg\t","load more");
                        // The page number is raised before the task starts, so the background
                        // fetch reads the new value.
                        loadMorePage++;
                        new LoadMoreAsynctask().execute();
                }
					
			}
});
		    buttonHeader.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// Runs on every click, before flag is checked.
		        	notificationMgr1.cancel(1);//tatnotify
		             try {
		                    // REORDER_TO_FRONT brings an existing player activity in the task
		                    // forward instead of stacking a new one.
		                    if (flag) { 
		                            Intent intent = new Intent(getActivity(), Main_PlayerActivity.class);
		                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
		                            startActivity(intent);
		        			} else {
		        				Toast.makeText(getActivity(), "No Album is selected!",
		        		                     Toast.LENGTH_SHORT).show();
		        			}
		                } catch (Exception e) {
		                	 Log.v("", "Looix " + e);
		                }
		            }
		        });
		    buttontimkiem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Timkiem.class);
					startActivity(intent);		
					
				}
			});
	        return rootView;
	    }
	 public void restoringPreferences() {
			}
	 
	 /**
	  * Builds one grid item from five strings and appends it to arrAlbum; onPostExecute builds its
	  * items the same way inline.
	  */
	 public void AddArraySongAlbum(String ImgUrl, String title,String author,String View,String urlAlbum) {
			ListSongAnbum fr = new ListSongAnbum();
			fr.ImagUrl = ImgUrl;
			fr.NameSongAlbum = title;
			fr.authorAlbum=author;
			fr.Viewpoint=View;
			fr.UrlAlbum=urlAlbum;
            arrAlbum.add(fr);
        }
	
	  @Override
	    public void onPause() {
		    Log.v("onPause list album", "ok");
		    // From the first pause on, flag stays true and the header shows the playing image.
		    flag=true;
		    buttonHeader.setImageResource(R.drawable.imgplaying);
	        super.onPause();
	    }
	 /**
	  * Starts at -1, so the first onResume brings it to 0 without logging, and every later resume
	  * logs.
	  */
	 private int count = -1;
	  @Override
	    public void onResume() {
		    count++;
		    if(count > 0){
		    	 Log.v("onResume onPause list album", "ok");	
		    }
		   
	        super.onResume();
	    }	      

	GridView lv;
	private AdapterSongAnbum adapter;
	private View footer;
	private boolean isLoading;
	 String Url;
		/**
		 * Runs on the task's background thread. It cleans the fetched HTML, takes elements with
		 * class pone-of-four and makes one string per block: "img@name@author@view@url@". On a
		 * failed fetch getString returns "error", which yields no blocks, so the list comes back
		 * empty. Any exception is caught and the strings added before it are returned.
		 */
		public ArrayList<String> parseDataMP3More() {
			ArrayList<String> arrlist = new ArrayList<String>();
			try {				
	            HtmlCleaner cl = new HtmlCleaner();
	            // loadMorePage is the page number appended to the query; it starts at 2 and onScroll
	            // increments it before each load, so the first extra fetch asks for page 3.
	            TagNode doc = cl.clean(getString("http://mp3.zing.vn/the-loai-album/Nhac-Tru-Tinh/IWZ9Z08B.html?sort=total_play&p="+loadMorePage));
	            TagNode[] dtContent = doc.getElementsByAttValue("class", "pone-of-four", true, false	);
	            Log.v("trungph - \u00c4\u2018\u00e1\u00bb\u2122 d\u00c3\u00a0i ", String.valueOf(dtContent.length));
	            if (dtContent.length > 0) {
	            	Log.v("trungph ", dtContent.toString());
	            	// Reads blocks 0 to 9; a page with fewer than ten blocks throws here, and the
	            	// catch returns the items already added.
	            	for (int i = 0; i <10 ; i++) {
	            		// Splitting on '-' yields one entry per dash, and the appended '-' flushes
	            		// the last segment. "A-B" gives [A, B], so index 1 is the author; a title
	            		// with no dash gives one entry and no author.
	            		String strTemp = dtContent[i].findElementByAttValue("class", "thumb", true, false).getAttributeByName("title");
	            			
	        			String strNameAlbum=strTemp+"-";	
	        			   Log.v("ParentLesson= ", "Name album "+ strNameAlbum );
	        			   // tach ten album va tac gia theo dau '-'
	        			   ArrayList<String> arrayListNameAlbum =new ArrayList<String>();
	        			   String temp="";
	        			   for(int j=0; j<strNameAlbum.length(); j++){
	        				   if(strNameAlbum.charAt(j)=='-'){
	        					   arrayListNameAlbum.add(temp);
	        					   temp="";
	        				   }
	        				   else temp=temp+strNameAlbum.charAt(j);
	        			    }
	        			   // Example: "Love-Songs-X" gives [Love, Songs, X], so the name is Love,
	        			   // the author is Songs and X is dropped. Spaces around the dash are
	        			   // kept.
	        			   String strNameAlbumReal=arrayListNameAlbum.get(0);
	        			   String strAuthorAlbumReal=arrayListNameAlbum.size()>1 ? arrayListNameAlbum.get(1) : "";
	            		// The image source comes from the first child of the thumb element, while
	            		// the title and href are read from the thumb element itself.
	            		String strImg = dtContent[i].findElementByAttValue("class", "thumb", true, false).getChildren().get(0).getAttributeByName("src");
	            		Log.v("link anh daidai", strImg+"");
	                    String strUrlAlbum =  dtContent[i].findElementByAttValue("class", "thumb", true, false).getAttributeByName("href");
	                    Log.v("ParentLesson= ", "link album "+ strUrlAlbum );
	            		String strView="45232";
	    	// cac truong noi bang '@', tach lai bang Div_Text
	    	String templink = strImg+"@"+strNameAlbumReal+"@"+strAuthorAlbumReal+"@"+strView+"@"+strUrlAlbum+"@";
	    	arrlist.add(templink);	                    	                   
	            	}
	            	return arrlist;
	            	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrlist;

		}
	public ArrayList<String> Div_Text(String s){
		String temp="";
		 ArrayList<String> arrayList =new ArrayList<String>();
		for(int i=0; i<s.length(); i++){
			   if(s.charAt(i)=='@'){
				   arrayList.add(temp);
				   temp="";
			   }
			   else temp=temp+s.charAt(i);
		    }
		return arrayList;			
	}
		/**
		 * Synchronized on the fragment, so concurrent calls run one at a time. The "\\A" delimiter
		 * makes Scanner return the whole body as one token. An empty body makes next() throw,
		 * which also ends in "error".
		 */
		public synchronized String getString(String baseurl) {
			String rs = "error";// or exeption
			try {
				URL url = new URL(baseurl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
				conn.setRequestMethod("GET");
				// Sends a desktop browser User-Agent header with the request.
				conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
				conn.setDoInput(true);

				conn.connect();
				Scanner s = new Scanner(conn.getInputStream(), "UTF-8")
						.useDelimiter("\\A");
				rs = s.next();
				s.close();

			} catch (Exception e) {
				System.out.println(baseurl);
			}
			return rs;
		}

	  
	
	

	
	    /**
	     * onPreExecute shows the loadmore view on the UI thread, doInBackground runs
	     * parseDataMP3More off it, and onPostExecute hides the view and appends the items on the
	     * UI thread.
	     */
	    class  LoadMoreAsynctask extends AsyncTask<String, Void, ArrayList<String>> {
        @Override
        protected void onPreExecute() {
            rootView.findViewById(R.id.loadmore).setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            ArrayList<String> list = null;
            try {
                list = parseDataMP3More();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            Log.e("load done", "result = " + result.size());
            rootView.findViewById(R.id.loadmore).setVisibility(View.GONE);
            // An empty page leaves isLoading true, so onScroll starts no further loads; a
            // non-empty page clears it for the next one.
            isLoading = result.isEmpty();
            String urlanh = null;//link anh
            String nameAlbum=null;//lưu tên album
            String author=null;//ten tac gia
            String view=null;//luot xem
            String urlAlbum=null;
            for(int i=0; i<result.size(); i++){
			ArrayList<String> arrayList=Div_Text(result.get(i));
			// Each pass assigns the same five fields again. Index 4 needs at least five fields,
			// which the format built in parseDataMP3More provides.
			for(int j=0; j<arrayList.size(); j++){
			 urlanh = arrayList.get(0);
			 Log.v("urlanh:  ", urlanh);
			nameAlbum = arrayList.get(1);
			author = arrayList.get(2);
			view = arrayList.get(3);
			urlAlbum = arrayList.get(4);
				}	
            // One grid item is added for each result string.
            ListSongAnbum fr = new ListSongAnbum();
            fr.ImagUrl = urlanh;
			fr.NameSongAlbum = nameAlbum;
			fr.authorAlbum=author;
			fr.Viewpoint=view;
			fr.UrlAlbum=urlAlbum;
			arrAlbum.add(fr);
            }
			// Items are appended to arrAlbum, the list the adapter was built on, so notifying is
			// enough to show them.
			adapter.notifyDataSetChanged();         
        }
        }
			   
	   
	}
