/*
 * Shows one vehicle's recorded positions on a Google Map inside a navigation-drawer screen.
 * Session data (company, user, client, vehicle, date range, tracking mode) is read from and
 * written to static MyApplication state. Once the map fragment reports ready, printMap sends a
 * Volley request: in tracking mode it asks for the vehicle's latest positions and keeps a
 * 30-second Timer refreshing them; otherwise it fetches positions between the stored start and end
 * dates and stops the timer. Each response is parsed with Gson into Location objects and drawn as
 * a blue polyline plus start, speeding, stop and current-position markers with a custom info
 * window.
 */
package com.garsato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.garsato.model.Location;
import com.garsato.rest.CustomJsonArrayRequest;
import com.garsato.util.MessageBox;
import com.garsato.util.Util;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Implements the navigation listener interface, but the drawer uses the anonymous listener set in
 * onCreate, so drawer clicks run setupNavigation.
 */
public class MapsActivity 
	extends AppCompatActivity 
	implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

	Toolbar toolbar;
	TextView mapa_titulo;
	TextView mapa_subtitulo;
	ImageView mapa_pic;
	/**
	 * Assigned only in onMapReady, so printMap and the map-type menu items rely on the map having
	 * been delivered first.
	 */
	private GoogleMap mMap;
    /**
     * Built by desenhaPolylineEMarker and read by setElementsToMap, so the first must run before
     * the second on each response.
     */
    PolylineOptions line;
    /**
     * Rebuilt from scratch on every response; the same MarkerOptions objects are then added to the
     * map by setElementsToMap.
     */
    List<MarkerOptions> marcas;
    
	/**
	 * Full timestamp used in marker titles; sdf2 drops seconds for the toolbar subtitle, sdf3 and
	 * sdf4 give the two-digit and four-digit year dates in the toolbar title.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
	SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yy HH:mm");
	SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yy");
	SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Null when no refresh is scheduled; stopTimer resets it so printMap and startTimer can tell
     * whether one is running.
     */
    Timer timer;
	TimerTask task;
    private Geocoder geocoder;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium_Inverse);
        
        // Created once per activity and reused by getAddressFromPosition for every info window.
        this.geocoder = new Geocoder(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Attaches the hamburger icon to the toolbar; syncState afterwards makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0); 
        TextView title = (TextView)header.findViewById(R.id.title);
        title.setText(MyApplication.getEmpresa().getNome());
        TextView subtitle = (TextView)header.findViewById(R.id.subtitle);
        subtitle.setText("Rastreamento");
        
        Menu menu = navigationView.getMenu();
        MenuItem nav_clientes = menu.findItem(R.id.nav_clientes);
        MenuItem nav_veiculos = menu.findItem(R.id.nav_veiculos);
        // The clients item shows only when the logged-in user's profile description contains this
        // exact text.
        nav_clientes.setVisible(MyApplication.getUsuarioLogado().getPerfil().getDescricao().contains("ADMINISTRADOR DE EMPRESA"));
        // The vehicles item shows only when the session holds two or more vehicles, so a
        // single-vehicle account has no vehicle switcher.
        nav_veiculos.setVisible(MyApplication.getVeiculos()!=null && MyApplication.getVeiculos().size()>1);
    	navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
        	
        	@Override
        	public boolean onNavigationItemSelected(@NonNull MenuItem item){
        		setupNavigation(item);
        		// Returning true marks the tapped item as selected; setupNavigation itself closes
        		// the drawer.
        		return true;
        	}
        });
    	
    	SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.maps);
    	// Map delivery is asynchronous; onMapReady receives it later and performs the first draw.
    	mapFragment.getMapAsync(this); 

    	mapa_titulo = (TextView)findViewById(R.id.mapa_titulo);
    	mapa_subtitulo = (TextView)findViewById(R.id.mapa_subtitulo);
    	mapa_pic = (ImageView)findViewById(R.id.mapa_pic);
    	// The header texts and icon stay as laid out unless both a vehicle and a client are
    	// selected.
    	if (MyApplication.getVeiculo() != null && MyApplication.getCliente() != null) {
	    	mapa_titulo.setText(MyApplication.getVeiculo().getMarcaModelo()+" - Placa:"+MyApplication.getVeiculo().getPlaca());
	    	mapa_subtitulo.setText(MyApplication.getCliente().getNome());
	    	mapa_pic.setBackgroundResource(Util.getFigura(MyApplication.getVeiculo()));
    	}
    }

    /**
     * Picks the title by comparing the stored end date with now: an end of 23:59:59 today (set by
     * the refresh item) is still in the future and gives "Hoje, dd/MM/yyyy", while any past end
     * gives the history title with dd/MM/yy. Requires MyApplication.getFim() to be non-null.
     */
    private void atualizaToolBar() {
    	if (MyApplication.getFim().before(new Date())) {
	        toolbar.setTitle("Histórico do Dia "+sdf3.format(MyApplication.getFim()));
	        // Blanks the subtitle; desenhaPolylineEMarker replaces it with the last reading time
	        // once positions are drawn.
	        toolbar.setSubtitle(" ");
    	}
    	else {
	        toolbar.setTitle("Hoje, "+sdf4.format(MyApplication.getFim()));
	        toolbar.setSubtitle(" ");
    	}
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Execution continues after launching the login screen, so the timer is still started
        // here.
        if (MyApplication.getUsuarioLogado()==null)
            startActivity(new Intent(this, LoginActivity.class));
        
        // Paired with stopTimer in onPause so periodic refreshes run only while this screen is in
        // the foreground.
        startTimer();
    }

    @Override
    public void onPause() {
    	stopTimer();
        super.onPause();
    }
    
    /**
     * Back is swallowed, so this screen can only be left through the drawer items.
     */
    @Override
    public void onBackPressed() {
    	//Do nothing!
    }
    
    public void startTimer() {
    	// Nothing is scheduled in history mode; the data for a fixed date range is loaded once.
    	if (MyApplication.isModoRastreamento()) {
	    	timer = new Timer();
	    	task = new TimerTask() {
	    		@Override
	    		public void run() {
	    			// TimerTask runs on the Timer's own thread, so the toolbar and map work is
	    			// posted to the UI thread.
	    			runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							atualizaToolBar();
							printMap();
						}
					});
	    		}
	    	};
	    	timer.scheduleAtFixedRate(task, 30000, 30000); //a partir dos 30 seg, atualiza o mapa a cada 30 seg...
    	}
    }

    public void stopTimer() {
    	if (timer != null) {
    		// cancel stops future runs, purge drops the cancelled task from the queue, and
    		// clearing the field lets a later startTimer or printMap create a fresh Timer.
    		timer.cancel();
    		timer.purge();
    		timer = null;
    	}
    }

	@Override
	public void onMapReady(GoogleMap googleMap) {
		Log.w("log", "executando onMapReady em "+new Date());
		mMap = googleMap;
		// First draw; later draws come from the timer or from the refresh menu item.
		printMap();
	}
	
	/**
	 * Compares only the day-of-year fields of now and the stored start date, not the year.
	 */
	private boolean isHistorico() {
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance(); c1.setTime(MyApplication.getInicio());
		
		return c.get(Calendar.DAY_OF_YEAR) != c1.get(Calendar.DAY_OF_YEAR);
	}
    
    /**
     * Time at which the current request was queued; the response listeners subtract it to log the
     * query duration in milliseconds.
     */
    Date antesConsulta;
	/**
	 * Does nothing when no vehicle is selected. The mode flag chooses both the endpoint and
	 * whether the timer runs; both branches share the retry policy, tag and queueing at the end.
	 */
	private void printMap() {
		Log.w("log", "Atualizando mapa em "+new Date());
		if (MyApplication.getVeiculo() != null) {
			MyApplication.buildSyncDialog("localizacoes",MapsActivity.this);
			CustomJsonArrayRequest cjar;
			if (! MyApplication.isModoRastreamento()) {
				// History mode needs no periodic refresh, so any running timer is cancelled before
				// the one-off request.
				stopTimer();
				final Context activity = this;
		   		cjar = new CustomJsonArrayRequest(
	    	 		MyApplication.restServer+"getLocationsByVeiculoId?veiculoId="+MyApplication.getVeiculo().getId()+"&inicio="+MyApplication.getInicio().getTime()+"&fim="+MyApplication.getFim().getTime()
	    	 		, new Response.Listener<JSONArray>() {
	
	    	 		@Override
	    	 		public void onResponse(JSONArray response) {
	    	 			// The map is cleared before the body is checked, so an empty period leaves
	    	 			// a blank map under the message.
	    	 			mMap.clear();
		    	 		Log.w("TAG","Tempo de consulta:"+(new Date().getTime()-antesConsulta.getTime()));
	    	 			String json = Util.convertFromUTF8(response.toString());
	   	 				// A body containing this marker text is treated as "no positions"; history
	   	 				// mode shows the same message for an empty parsed list too.
	   	 				if (json.contains("semLocationsParaVeiculo"))
	   	 					MessageBox.messageBox(activity,"Sem rastreamento no período!");
	   	 				else {
		   	 	   			// Parsed first into a generic tree, then bound to List<Location> with
		   	 	   			// a Gson that reads dates as "yyyy-MM-dd HH:mm:ss".
		   	 	   			JsonElement je = new Gson().fromJson(json, JsonElement.class);
		   	 	   			Type listType = new TypeToken<List<Location>>() {}.getType();
		   	 	   			List<Location> locations = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(je, listType);
		   	 	   			if (locations.size()>=1) {
		   	 	   				Date antesDesenha = new Date();
		   	 	   				desenhaPolylineEMarker(locations);
		   	 	   				// Must follow desenhaPolylineEMarker, which fills the line and
		   	 	   				// marcas fields used here.
		   	 	   				setElementsToMap();
		   	 	   				Log.w("TAG","Tempo de desenho:"+(new Date().getTime()-antesDesenha.getTime()));
		   	 	   			}
		   	 	   			else
		   	 	   				MessageBox.messageBox(activity,"Sem rastreamento no período!");
	    	 			}
	    	 		}
	    	 	}, new Response.ErrorListener(){
	
	    	 		@Override
	    	 		public void onErrorResponse(VolleyError error){
	    	 			Log.i("Moveltrack Mobile", "localizacoes error: "+error.getMessage()+", getNetworkTimeMs: "+error.getNetworkTimeMs()+", getCause: "+error.getCause());
	    	 			MessageBox.messageBox(activity, "Falha em localizacoes: "+error.getMessage());
	    	 		}
	    	 	});
			}
			else {
				// A Timer is created here only if none is running; stopTimer cancels the Timer and
				// clears the field.
				if (timer==null)
					startTimer();
				antesConsulta = new Date();
				final Context activity = this;
				cjar = new CustomJsonArrayRequest(
		    	 		MyApplication.restServer+"get50LastLocationFromVeiculoId?veiculoId="+MyApplication.getVeiculo().getId()
		    	 		, new Response.Listener<JSONArray>() {
		
		    	 		@Override
		    	 		public void onResponse(JSONArray response) {
		    	 			mMap.clear();
			    	 		Log.w("TAG","Tempo de consulta:"+(new Date().getTime()-antesConsulta.getTime()));
		    	 			String json = Util.convertFromUTF8(response.toString());
		   	 				// The marker text differs from the history branch's ("Location"
		   	 				// without the s), and an empty parsed list here shows no message, so
		   	 				// the map just stays cleared.
		   	 				if (json.contains("semLocationParaVeiculo"))
		   	 					MessageBox.messageBox(activity,"Sem rastreamento no período!");
		   	 				else {
		    	 	   			JsonElement je = new Gson().fromJson(json, JsonElement.class);
		    	 	   			Type listType = new TypeToken<List<Location>>() {}.getType();
		    	 	   			List<Location> locations = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(je, listType);
		    	 	   			if (locations.size()>=1) {
		    	 	   				Date antesDesenha = new Date();
		    	 	   				desenhaPolylineEMarker(locations);
		    	 	   				setElementsToMap();
		    	 	   				Log.w("TAG","Tempo de desenho:"+(new Date().getTime()-antesDesenha.getTime()));
		    	 	   			}
		   	 				}
		    	 		}
		    	 	}, new Response.ErrorListener(){
		
		    	 		@Override
		    	 		public void onErrorResponse(VolleyError error){
		    	 			Log.i("Moveltrack Mobile", "localizacoes error: "+error.getMessage()+", getNetworkTimeMs: "+error.getNetworkTimeMs()+", getCause: "+error.getCause());
		    	 			MessageBox.messageBox(activity, "Falha em localizacoes: "+error.getMessage());
		    	 		}
		    	 	});
			}
			cjar.setRetryPolicy( new DefaultRetryPolicy(30000 //set the request timeout to 30 seconds
	                , 0 //set the number of retries to 0
	                , 0.0f //set retry multiplier to 0, to ensure that only one request will be sent when there is a timeout
	                ) );
			// Uses the same "localizacoes" string that was passed to buildSyncDialog above; Volley
			// can cancel queued requests by this tag.
			cjar.setTag("localizacoes");
			// Set just before queueing, so the logged query time covers queue wait plus network
			// time.
			antesConsulta = new Date();
	        MyApplication.getQueue(this).add( cjar ) ;
		}
	}

	/**
	 * Builds the current-position marker for one reading and, as a side effect, refreshes the
	 * toolbar title and sets its subtitle to that reading's time.
	 */
	private MarkerOptions buildMarker(Location loc) {
			MarkerOptions m = new MarkerOptions();
			LatLng pt = new LatLng(loc.getLatitude(),loc.getLongitude());
			m.position(pt );
			m.icon(BitmapDescriptorFactory.fromResource(Util.getFigura(MyApplication.getVeiculo())));
			atualizaToolBar(); toolbar.setSubtitle("Ultima Leitura:"+sdf2.format(loc.getDateLocation()));
			// Anchoring at (0.5, 0.5) centres the vehicle icon on the point instead of standing
			// its bottom edge on it.
			m.anchor(0.5f, 0.5f);
			m.title(MyApplication.getVeiculo().getPlaca()+" - Em "+ sdf.format(loc.getDateLocation()));
			// No fraction digits, so a speed of 85.7 prints as "86".
			DecimalFormat df = new DecimalFormat("#");
			m.snippet(df.format(loc.getVelocidade())+"km/h");
			return m;
	}
	/**
	 * Returns the first address line of the first geocoder match, or an empty string when there is
	 * no match or the lookup throws IOException.
	 */
	private String getAddressFromPosition(LatLng latlong) {
	    List<Address> addresses;
	    String address="";
	    try {
	       // Asks for at most one result, since only the first is used.
	       addresses = geocoder.getFromLocation(latlong.latitude, latlong.longitude,1);
	        if(addresses != null && !addresses.isEmpty()){
	            Address address1 = addresses.get(0);
	            address = address1.getAddressLine(0);
	        }
	    } catch (IOException ex) {
	    	ex.printStackTrace();
	    }
	    return address;
	}
    
	/**
	 * Adds every reading to a blue 5-pixel polyline in list order and picks a marker per index.
	 * The last index is tested first, so a one-element list gets only the vehicle marker and no
	 * green start marker. Example with speeds [0, 95, 0, 40]: index 0 is the green start, index 1
	 * a red bullet, index 2 a stop marker if its end time is after its start time, and index 3 the
	 * vehicle icon.
	 */
	private void desenhaPolylineEMarker(List<Location> locations) {
	   	line = new PolylineOptions();
		line.color(Color.BLUE);
		line.width(5);
		// Numbers the stop markers in order of appearance: the first is P01, the tenth P10.
		int count = 1;
		marcas = new ArrayList<MarkerOptions>();
		for (int index=0; index<locations.size(); index++) {
	    	Location loc = locations.get(index);
   			LatLng pt = new LatLng(loc.getLatitude(),loc.getLongitude());
    		line.add(pt);
	    	if (index==locations.size()-1) {
    			MarkerOptions m = new MarkerOptions();
    			m.position(pt);
    			m.icon(BitmapDescriptorFactory.fromResource(Util.getFigura(MyApplication.getVeiculo())));
    			// Runs only for the last reading, so the subtitle always shows the most recent
    			// position's time.
    			atualizaToolBar(); toolbar.setSubtitle("Ultima Leitura:"+sdf2.format(loc.getDateLocation()));
    			m.anchor(0.5f, 0.5f);
    			m.title(MyApplication.getVeiculo().getPlaca()+" - Em "+ sdf.format(loc.getDateLocation()));
    			DecimalFormat df = new DecimalFormat("#");
    			m.snippet(df.format(loc.getVelocidade())+"km/h");
    			marcas.add(m);
    			if (loc.getDateLocation()==null && locations.size()>1) {
    			}
    		}
    		else if (index==0) {
    			MarkerOptions m = new MarkerOptions();
    			m.position(pt);
    			m.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
    			m.title(MyApplication.getVeiculo().getPlaca()+" - Em "+ sdf.format(loc.getDateLocation()));
    			DecimalFormat df = new DecimalFormat("#");
    			m.snippet(df.format(loc.getVelocidade())+"km/h");
    			marcas.add(m);
	    	}
    		else if (loc.getVelocidade()>80) {
    			MarkerOptions m = new MarkerOptions();
    			m.position(pt );
    			m.icon(BitmapDescriptorFactory.fromResource(R.drawable.bullet_red));
    			m.anchor(0.5f, 0.5f);
    			m.title(MyApplication.getVeiculo().getPlaca()+" - Em "+ sdf.format(loc.getDateLocation()));
    			DecimalFormat df = new DecimalFormat("#");
    			m.snippet(df.format(loc.getVelocidade())+"km/h");
    			marcas.add(m);
    		}
    		else if (loc.getVelocidade()==0 
    				&& loc.getDateLocation().after(loc.getDateLocationInicio())) { //enquadra! É uma parada!
    			MarkerOptions m = new MarkerOptions();
    			m.position(pt );
    			m.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
    			// Title shows the stop's start and end times, e.g. "P03: 01/02/24 10:00:00 -
    			// 01/02/24 10:20:00".
    			m.title("P"+String.format("%02d", count)+": "+sdf.format(loc.getDateLocationInicio())+" - "+sdf.format(loc.getDateLocation()));
    			DecimalFormat df = new DecimalFormat("#");
    			m.snippet(df.format(loc.getVelocidade())+"km/h");
    			marcas.add(m);
    			count++;
	    	}
	    }
	}
	
	/**
	 * Replaces everything on the map with one marker, zooms to level 16 on it and installs the
	 * same info window layout as setElementsToMap.
	 */
	private void setMarkToMap(MarkerOptions m) {
		mMap.clear();
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 16));
    	mMap.addMarker(m);
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter(){
			// Inflated once per adapter and refilled on each getInfoContents call, so every marker
			// on the map shares this single view.
			private final View contents = getLayoutInflater().inflate(R.layout.info_window, null);

			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default info window frame and puts getInfoContents'
				// view inside it.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				ImageView iv = (ImageView)contents.findViewById(R.id.ivInfoWindowMain);
				iv.setImageResource(Util.getFigura(MyApplication.getVeiculo()));

				// Title...
				String title = marker.getTitle();
				TextView txtTitle = ((TextView) contents.findViewById(R.id.txtInfoWindowTitle));
				if (title != null) {
					// Spannable string allows us to edit the formatting of the text.
					SpannableString titleText = new SpannableString(title);
					titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
					txtTitle.setText(titleText);
				} else {
					txtTitle.setText("");
				}

				// EventType...
				TextView txtType = ((TextView) contents.findViewById(R.id.txtInfoWindowEventType));
				txtType.setText(" Velocidade: " + marker.getSnippet());
				
				// Address...
				TextView subtitle2 = ((TextView) contents.findViewById(R.id.txtInfoSubtitle2));
				// The address is geocoded each time an info window is opened, not when the marker
				// is built.
				subtitle2.setText(getAddressFromPosition(marker.getPosition()));

				return contents;
			}});
	}

	/**
	 * Redraws the whole map from line and marcas; clearing first keeps the previous response's
	 * shapes from piling up under the new ones.
	 */
	private void setElementsToMap() {
		mMap.clear();
		mMap.addPolyline(line);
		MapFeatures mp = new MapFeatures(line.getPoints(), true);
		// Centre and zoom come from MapFeatures computed over the polyline points, so the camera
		// frames the whole route.
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mp.center, mp.getBestZoom()));
    	for (int i=0;i<marcas.size();++i) {
    		MarkerOptions m = marcas.get(i);
    		// Markers are added after the polyline, so they are drawn above the line.
    		mMap.addMarker(m);
    	}
    	if (MyApplication.getFim()!=null) {
    	}
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter(){
			private final View contents = getLayoutInflater().inflate(R.layout.info_window, null);

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				ImageView iv = (ImageView)contents.findViewById(R.id.ivInfoWindowMain);
				iv.setImageResource(Util.getFigura(MyApplication.getVeiculo()));

				// Title...
				String title = marker.getTitle();
				TextView txtTitle = ((TextView) contents.findViewById(R.id.txtInfoWindowTitle));
				if (title != null) {
					// Spannable string allows us to edit the formatting of the text.
					SpannableString titleText = new SpannableString(title);
					titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
					txtTitle.setText(titleText);
				} else {
					txtTitle.setText("");
				}

				// EventType...
				TextView txtType = ((TextView) contents.findViewById(R.id.txtInfoWindowEventType));
				txtType.setText(" Velocidade: " + marker.getSnippet());
				
				// Address...
				TextView subtitle2 = ((TextView) contents.findViewById(R.id.txtInfoSubtitle2));
				// An empty string from getAddressFromPosition leaves this line blank when no
				// address is found.
				subtitle2.setText(getAddressFromPosition(marker.getPosition()));

				return contents;
			}});
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Returns false: with the listener set in onCreate, drawer clicks go to setupNavigation
		// instead.
		return false;
	}

	/**
	 * Each branch updates the shared mode or session state before its action, so a screen started
	 * here sees the new mode. After any item, including unmatched ones, the drawer is closed.
	 */
	private void setupNavigation(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_atualizar) {
        	MyApplication.setModoRastreamento(true);
    		// Sets the range to today 00:00:00 through 23:59:59; milliseconds keep their current
    		// value because only hour, minute and second are set.
    		Calendar c = Calendar.getInstance(); c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); MyApplication.setInicio(c.getTime());
    		c.set(Calendar.HOUR_OF_DAY, 23); c.set(Calendar.MINUTE, 59); c.set(Calendar.SECOND, 59); MyApplication.setFim(c.getTime());	
    		atualizaToolBar();
    		// In tracking mode printMap also starts the timer if none is running.
    		printMap();
        }
        else if (id == R.id.nav_cortacorrente) {
        	MyApplication.setModoRastreamento(true);
        	startActivity(new Intent(this, CortaCorrenteActivity.class));
        } 
        else if (id == R.id.nav_historico) {
        	MyApplication.setModoRastreamento(false);
        	startActivity(new Intent(this, HistoricoActivity.class));
        } 
        else if (id == R.id.nav_veiculos) {
        	MyApplication.setModoRastreamento(true);
        	startActivity(new Intent(this, VeiculosActivity.class) );
        } 
        else if (id == R.id.nav_clientes) {
        	startActivity(new Intent(this, ClientesActivity.class));
        } 
        else if (id == R.id.nav_mapa) {
        	// Uses mMap directly, so these items need onMapReady to have run first.
        	mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } 
        else if (id == R.id.nav_satelite) {
        	// Hybrid shows satellite imagery with roads and labels on top.
        	mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } 
        else if (id == R.id.nav_sair) {
        	// Clears every session value this screen reads before returning to login.
        	MyApplication.setInicio(null);
        	MyApplication.setVeiculos(null);
        	MyApplication.setUsuarioLogado(null);
        	MyApplication.setCliente(null);
        	MyApplication.setVeiculo(null);
        	MyApplication.setFim(null);
        	startActivity(new Intent(this, LoginActivity.class));
        } 
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    
	}
}
