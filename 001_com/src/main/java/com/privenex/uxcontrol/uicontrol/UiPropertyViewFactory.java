/*
 * Supplies views and resources for the property-edit screens. It keeps static color and drawable
 * caches keyed by array resource id, and a per-instance map of pre-inflated layouts keyed by
 * layout id. It also builds fragments whose pages come from XML configuration resources. The XML
 * is read into a DOM document on the calling thread, and mInflateHanlder later turns each category
 * into a tab and each subcategory into a reflectively created UiPropertyEditPage. prepare(Context)
 * must run before getFragment for any configuration to load. getView and onLocale work from the
 * inflater and the tab host that prepare(LayoutInflater) sets up.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.office.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds its state in static caches and in per-instance view maps. The parcel carries only a key of
 * the live instance, so a factory read back in this process is the same object; one whose
 * instance is gone starts empty and has to be prepared again.
 */
public class UiPropertyViewFactory implements Parcelable {

	/**
	 * Each of these array ids becomes a key in mColorMap once prepareColorSet has run.
	 */
	private static int mColorIds[] = { R.array.preset_fore_colors, R.array.preset_back_colors,
										R.array.preset_gradient_colors, R.array.preset_underline_colors,
										R.array.preset_text_colors };
	private static SparseArray<int[]> mColorMap = new SparseArray<int[]>();
	
	private static int mDrawableIds[] = { R.array.array_effect_shadow_outer, R.array.array_effect_shadow_inner, R.array.array_effect_shadow_perspective,
											R.array.array_effect_shadow_outer_2003, R.array.array_effect_shadow_perspective_2003, R.array.array_effect_solid_image, 
											R.array.array_effect_3d_image, R.array.style_dash_table, R.array.style_dash };
	private static SparseArray<Drawable[]> mDrawableMap = new SparseArray<Drawable[]>();				
	
	private static int[] mResId = new int []{ 
		R.xml.common_drawing_property_configuration, R.xml.common_freeform_property_configuration, R.xml.common_group_property_configuration,
		R.xml.common_image_property_configuration, R.xml.common_line_property_configuration, R.xml.common_multi_property_configuration,
		R.xml.common_shape_property_configuration, R.xml.common_sticky_note_property_configuration, R.xml.common_video_property_configuration,
		R.xml.word_table_cell_property_configuration, R.xml.word_table_property_configuration, R.xml.common_image_property_configuration,
		R.xml.sheet_chart_property_configuration, R.xml.common_line_property_configuration, R.xml.word_shape_property_configuration, 
		R.xml.word_textmark_property_configuration, R.xml.common_group_property_configuration, R.xml.word_text_property_configuration,
		R.xml.common_freeform_property_configuration, R.xml.common_multi_property_configuration
		};
	
	/**
	 * Returns null for an id outside mColorIds, or for any id before prepareColorSet has filled
	 * the map.
	 */
	public static int[] getColors(int id) {
		return mColorMap.get(id);
	}
	
	public static void prepareColorSet(Context context) {
		for(int index = 0; index < mColorIds.length; index++) {
			TypedArray a = context.getResources().obtainTypedArray(mColorIds[index]);
			int[] colors = new int[a.length()];
			for( int colorIndex = 0; colorIndex < a.length(); colorIndex++ ) {
				// A missing or unreadable color entry becomes 0, the default passed to getColor.
				colors[colorIndex] = a.getColor(colorIndex, 0);
			}
			a.recycle();
			mColorMap.put(mColorIds[index], colors);
		}
	}
	
	public static Drawable[] getDrawables(int id) {
		return mDrawableMap.get(id);
	}
	
	/**
	 * Although this is an instance method, it fills the static map shared by every factory;
	 * calling it again replaces each cached array with newly loaded drawables.
	 */
	public void prepareDrawableCache(Context context) {
		for(int index = 0; index < mDrawableIds.length; index++) {
			TypedArray a = context.getResources().obtainTypedArray(mDrawableIds[index]);
			Drawable[] drawables = new Drawable[a.length()];
			for( int drawableIndex = 0; drawableIndex < a.length(); drawableIndex++ ) {
				drawables[drawableIndex] = a.getDrawable(drawableIndex);
			}
			a.recycle();
			mDrawableMap.put(mDrawableIds[index], drawables);
		}
	}
	
	/**
	 * These layout ids are the keys of mViewMap; prepare(LayoutInflater) inflates each of them
	 * once.
	 */
	private int[] mLayoutId = new int[] {
		
		R.layout.frame_page_word_property_paragraph_direction, R.layout.frame_page_word_property_paragraph_alignment,
		R.layout.frame_page_word_property_paragraph_spacing, R.layout.frame_page_word_property_paragraph_indent, 
		R.layout.frame_page_word_property_paragraph_list, R.layout.frame_page_word_property_format_fill, 
		R.layout.frame_page_word_property_format_adjust, R.layout.frame_page_word_property_format_arrange, 
		R.layout.frame_page_word_property_font_color, R.layout.frame_page_word_property_font_effect,
		R.layout.frame_page_word_property_font_size, R.layout.frame_page_word_property_font_type,
		R.layout.frame_page_word_property_chart_axis, R.layout.frame_page_sheet_property_chart_data,
		R.layout.frame_page_sheet_property_chart_border, R.layout.frame_page_sheet_property_chart_effect,
		R.layout.frame_page_sheet_property_chart_font, R.layout.frame_page_sheet_property_chart_numbers,
		R.layout.frame_page_sheet_property_chart_gridline, R.layout.frame_page_word_property_chart_label, 
		R.layout.frame_page_word_property_chart_type, R.layout.frame_page_sheet_property_font_effect,
		R.layout.frame_page_word_property_font_highlight, R.layout.frame_page_word_property_format_border,
		R.layout.frame_page_word_property_format_effect, R.layout.frame_panel_transparency_property, 
		R.layout.frame_page_sheet_property_cell_wrap_text, R.layout.frame_page_common_property_group_format_arrange,
		R.layout.frame_page_word_property_format_line, R.layout.dialog_multi_object_align,
		R.layout.frame_page_word_property_shape_format_arrange, R.layout.frame_page_word_property_format_shape_line,
		R.layout.frame_page_word_property_shape_paragraph_alignment, R.layout.frame_page_sheet_property_shape_replace,
		R.layout.frame_page_slide_property_paragraph_indent, R.layout.frame_page_sheet_property_style_chart,
		R.layout.frame_page_property_style_image, R.layout.frame_page_word_property_style_line,
		R.layout.frame_page_word_property_style_shape, R.layout.frame_page_word_property_style_table,
		R.layout.frame_page_word_property_style_text, R.layout.frame_panel_effect_3d_layout, 
		R.layout.frame_panel_effect_neon_layout, R.layout.frame_panel_effect_reflect_layout, 
		R.layout.frame_panel_effect_shadow_layout, R.layout.frame_panel_effect_solid_layout,
		R.layout.frame_page_common_property_shape_format_fill, R.layout.frame_page_common_property_shape_format_gradient,
		R.layout.frame_page_common_property_shape_format_texture, R.layout.frame_tab_panel_indicator_effect_shadow,
		R.layout.frame_tab_panel_indicator_effect_reflection, R.layout.frame_tab_panel_indicator_effect_neon,
		R.layout.frame_tab_panel_indicator_effect_solid, R.layout.frame_tab_panel_indicator_effect_3d,
		R.layout.frame_tab_panel_indicator_fill_color, R.layout.frame_tab_panel_indicator_fill_gradient,
		R.layout.frame_tab_panel_indicator_fill_pattern
	};
	
	private SparseArray<View> mViewMap = new SparseArray<View>();
	private TabHost mTabHost = null;
	private LayoutInflater mInflator = null;
	/**
	 * Every tab gets a new inflation of the shared tab-content layout and the tag is ignored, so
	 * mInflator must be set before any tab is added.
	 */
	private TabHost.TabContentFactory CATEGORY_CONTENT_FACTORY = new TabHost.TabContentFactory() { 
		@Override 
		public View createTabContent(String tag) { 
			return mInflator.inflate(R.layout.frame_tabcontent_common_property_edit, null);
		} 
	};
	/**
	 * Maps a configuration resource id to its parsed document, but only after the handler has
	 * inflated its pages; until then getFragment treats the configuration as not yet loaded.
	 */
	private SparseArray<Document> mCofigurationMap = new SparseArray<Document>();
	private SparseArray<UiPropertyEditFragment> mFragmentMap = new SparseArray<UiPropertyEditFragment>();
	private Context mContext = null;
	/**
	 * Keys are identity hash codes written by writeToParcel; weak references let a parceled
	 * factory still be garbage collected.
	 */
	private static SparseArray<WeakReference<UiPropertyViewFactory>> sInstances = new SparseArray<WeakReference<UiPropertyViewFactory>>();
	
	public TabHost getTabHost() {
		return null;
	}
	
	public View getView( int id ) {
		View v = mViewMap.get(id);
		// On a miss the whole map is rebuilt, so views handed out earlier are no longer cached and
		// later calls return new instances.
		if( v == null ) {
			mViewMap.clear();
			if( mInflator == null )
				mInflator = (LayoutInflater) CommonContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			prepare( mInflator );
			v = mViewMap.get(id);
		}
		
		// A View can have only one parent, so the cached view is detached from any earlier
		// container before the caller adds it elsewhere.
		if( v.getParent() != null )
			((ViewGroup)v.getParent()).removeView(v);
		
		return v;	
	}
	
	/**
	 * The first request for a configuration makes its fragment and sends its document to
	 * mInflateHanlder, so the pages are built before the fragment is shown.
	 */
	public UiPropertyEditFragment getFragment(int configuration, boolean pureImg, boolean indent){
		UiPropertyEditFragment fragment = mFragmentMap.get(configuration);
		if( fragment == null ) {
			fragment = UiPropertyEditFragment.newInstance(configuration, pureImg, indent, this);
			mFragmentMap.put(configuration, fragment);
			// A configuration is loaded only the first time its fragment is created, and only if
			// prepare(Context) has supplied a context. The document is parsed now; the message
			// carries it in obj and the configuration id in arg1, and the pages are inflated later
			// on the handler's looper.
			if( mCofigurationMap.get(configuration) == null && mContext != null )
				mInflateHanlder.obtainMessage(0, configuration, 0, loadConfig(configuration)).sendToTarget();
		}
		return fragment;
	}
	
	public void prepare(Context context){
		// The context is kept for resource access in loadConfig and becomes each page's activity
		// when it is an Activity.
		mContext = context;
		mInflator = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	
	/**
	 * Reads a compiled configuration into a document; name attributes that point to strings are
	 * replaced by the text.
	 */
	private Document loadConfig(int configuration) {
		XmlResourceParser parser = mContext.getResources().getXml(configuration);
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// parent follows the open element: a start tag appends a child and descends, and an
			// end tag climbs back. So <category><subcategory/></category> gives category under the
			// document and subcategory under category. Text events are not copied.
			Node parent = doc;
			int type;
			while( (type = parser.next()) != XmlPullParser.END_DOCUMENT ) {
				if( type == XmlPullParser.START_TAG ) {
					Element element = doc.createElement(parser.getName());
					for( int i = 0; i < parser.getAttributeCount(); i++ ) {
						int ref = parser.getAttributeResourceValue(i, 0);
						// Only an attribute called "name" that holds a resource reference is
						// replaced by its string; every other attribute keeps the value the parser
						// reports.
						String value = ref != 0 && "name".equals(parser.getAttributeName(i)) ? mContext.getString(ref) : parser.getAttributeValue(i);
						element.setAttribute(parser.getAttributeName(i), value);
					}
					parent.appendChild(element);
					parent = element;
				} else if( type == XmlPullParser.END_TAG ) {
					parent = parent.getParentNode();
				}
			}
			return doc;
		} catch(Exception e) {
			// Any parse or DOM failure is rethrown unchecked, and the finally block closes the
			// parser on both paths.
			throw new RuntimeException(e);
		} finally {
			parser.close();
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the factory, so
	 * page inflation runs there.
	 */
	private Handler mInflateHanlder = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Document panelXmlDoc = (Document) msg.obj;
			inflateConfig(panelXmlDoc);
			// The document is stored only after its pages have been inflated, so a stored entry
			// means its pages exist.
			mCofigurationMap.put(msg.arg1, (Document) msg.obj);
		}
		
	};
	
	private void inflateConfig(Document panelXmlDoc) {
		
		UiPropertyEditPage page;
		// layout 
		TabHost tabHost = (TabHost) mInflator.inflate(R.layout.frame_fragment_common_property_edit, null);
		tabHost.setup();
		
		// category 리스트
		NodeList categoryLayoutList = panelXmlDoc.getElementsByTagName("category");
		for(int i = 0 ; i < categoryLayoutList.getLength() ; i++) { 
			Element category = (Element)categoryLayoutList.item(i);
			String name = category.getAttributes().getNamedItem("name").getNodeValue();
			
			// category name tap
			View indicator = mInflator.inflate(R.layout.frame_tab_panel_indicator, tabHost.getTabWidget(), false);
			TextView nameTextView = (TextView)indicator.findViewById(R.id.name);
			nameTextView.setText(name);
			
			tabHost.addTab(tabHost.newTabSpec(name)
					.setIndicator(nameTextView)
					.setContent(CATEGORY_CONTENT_FACTORY));
			// Making the new tab current is required, because the subcategory loop below finds its
			// container through getCurrentView.
			tabHost.setCurrentTab(i);
			
			// 탭의 모습을 inflate 한다.
			// category layout container
			NodeList subcategoryLayoutList = category.getElementsByTagName("subcategory");
			for(int sub = 0 ; sub < subcategoryLayoutList.getLength() ; sub++) {
				//pages를 찾고 그 아래에 wrap layout을 inflate 한다
				LinearLayout host = (LinearLayout) tabHost.getCurrentView();
				LinearLayout pageContainer = (LinearLayout) host.findViewById(R.id.pages);
				LinearLayout pageWrapper = (LinearLayout) mInflator.inflate(R.layout.frame_page_common_wrapper, pageContainer, false);
				// wrap 안에 있는 view를 찾고 이름과 contents view를 받아온다
				TextView pageWrapperNameView = (TextView) pageWrapper.findViewById(R.id.name);
				LinearLayout pageWrapperContentView = (LinearLayout) pageWrapper.findViewById(R.id.content);
				
				String subname = subcategoryLayoutList.item(sub).getAttributes().getNamedItem("name").getNodeValue();
				
				if(subname != null) {
					pageWrapperNameView.setText(subname);
				} else {
					// A subcategory without a name keeps its wrapper but hides the title view.
					pageWrapperNameView.setVisibility(View.GONE);
				}
					
				pageContainer.addView(pageWrapper);
				
				// page 실제 로직이 들어갈 곳
				String className = subcategoryLayoutList.item(sub).getAttributes().getNamedItem("page").getNodeValue();
				page = inflatePage(className);
				// A page gets an Activity only when the prepared context is one; otherwise
				// mActivity is null.
				page.mActivity = mContext instanceof Activity ? (Activity) mContext : null;
				page.PropertyViewFactory = this;
				// The content view is passed as the parent only for layout parameters; the page's
				// view is added to it explicitly on the next step.
				page.mView = page.onCreateView(mInflator, (ViewGroup) pageWrapperContentView);
				
				pageWrapperContentView.addView(page.mView);
				
				// onCreate runs after the page view has been attached to its wrapper.
				page.onCreate();
				// The page object is attached to its subcategory node under the key "view", so
				// whoever holds the document can reach the page built for that node.
				subcategoryLayoutList.item(sub).setUserData("view", page, null);
			}
		} 
	}

	/**
	 * The "page" attribute must name a class with a public no-argument constructor; if the class
	 * cannot be loaded or created, null is returned.
	 */
	private UiPropertyEditPage inflatePage(String path) {
		String pageClassPath = path;
		UiPropertyEditPage page = null;
		try{
			Class<UiPropertyEditPage> pageClass = (Class<UiPropertyEditPage>) Class.forName(pageClassPath);
			Constructor<UiPropertyEditPage> constructor = pageClass.getConstructor();
			page = constructor.newInstance();
		}catch(Exception e){;}
		
		return page;
	}
	
	public void prepare(LayoutInflater inflator) {
		mInflator = inflator;
		// A single placeholder tab gives a real pages container inside the tab content. Each
		// cached layout is inflated against that container's wrapper so it gets matching
		// LayoutParams without being attached to it.
		mTabHost = (TabHost) mInflator.inflate(R.layout.frame_fragment_common_property_edit, null);
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec("dummy")
				.setIndicator("test")
				.setContent(CATEGORY_CONTENT_FACTORY));
		//pages를 찾고 그 아래에 wrap layout을 inflate 한다
		LinearLayout host = (LinearLayout) mTabHost.getCurrentView();
		LinearLayout pageContainer = (LinearLayout) host.findViewById(R.id.pages);
		LinearLayout pageWrapper = (LinearLayout) mInflator.inflate(R.layout.frame_page_common_wrapper, pageContainer, false);
		// wrap 안에 있는 view를 찾고 이름과 contents view를 받아온다
		LinearLayout pageWrapperContentView = (LinearLayout) pageWrapper.findViewById(R.id.content);
		for(int i = 0; i < mLayoutId.length; i++ ) {
			mViewMap.put(mLayoutId[i], inflator.inflate(mLayoutId[i], pageWrapperContentView, false));
		}
	}

	/**
	 * Requires prepare(LayoutInflater) to have run, because it reuses mTabHost and mInflator. It
	 * re-inflates every cached layout so the views pick up the current locale's resources.
	 */
	public void onLocale() {
		if( mViewMap != null ) {
			mViewMap.clear();
			//pages를 찾고 그 아래에 wrap layout을 inflate 한다
			LinearLayout host = (LinearLayout) mTabHost.getCurrentView();
			LinearLayout pageContainer = (LinearLayout) host.findViewById(R.id.pages);
			LinearLayout pageWrapper = (LinearLayout) mInflator.inflate(R.layout.frame_page_common_wrapper, pageContainer, false);
			// wrap 안에 있는 view를 찾고 이름과 contents view를 받아온다
			LinearLayout pageWrapperContentView = (LinearLayout) pageWrapper.findViewById(R.id.content);
			for(int i = 0; i < mLayoutId.length; i++ ) {
				mViewMap.put(mLayoutId[i], mInflator.inflate(mLayoutId[i], pageWrapperContentView, false));
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// Only a key is written. Under that key the registry stores a weak reference to this
		// instance, which createFromParcel resolves back to the same object while it is alive.
		int key = System.identityHashCode(this);
		sInstances.put(key, new WeakReference<UiPropertyViewFactory>(this));
		parcel.writeInt(key);
	}

	public static final Parcelable.Creator<UiPropertyViewFactory> CREATOR = new Parcelable.Creator<UiPropertyViewFactory>() {
		public UiPropertyViewFactory createFromParcel(Parcel in) {
			WeakReference<UiPropertyViewFactory> ref = sInstances.get(in.readInt());
			UiPropertyViewFactory factory = ref != null ? ref.get() : null;
			// A missing key or a collected instance yields a new factory with empty maps and no
			// context.
			return factory != null ? factory : new UiPropertyViewFactory();
		}

		public UiPropertyViewFactory[] newArray(int size) {
			return new UiPropertyViewFactory[size];
		}
	};
}
