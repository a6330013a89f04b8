/*
 * Shows an HTML help page from the app assets in a WebView, picked by the device language, with a
 * generic page as the fallback.
 */
package com.syrezo.coromant.startvalues.library.activities;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.syrezo.coromant.startvalues.library.R;

import java.io.IOException;
import java.util.Locale;

public class HelpView extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.helpview);
	  String filename="helptext_"+Locale.getDefault().getLanguage()+".html";
	  WebView webView=(WebView)findViewById(R.id.helpview);
	  AssetManager manager=getResources().getAssets();
	  try{
	    // Opening and closing the asset at once only checks that it exists. For example, with
	    // language "de" an IOException means helptext_de.html is absent, so helptext.html is
	    // loaded instead.
	    manager.open(filename).close();
		webView.loadUrl("file:///android_asset/"+filename);
	  }catch (IOException e){
		webView.loadUrl("file:///android_asset/helptext.html");
	  }
	  setupToolbar();
	}

}
