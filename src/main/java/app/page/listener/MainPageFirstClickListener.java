/*
 * Clicking the attached view calls MainPage.showFirstTab with the page given at construction.
 */
package app.page.listener;

import android.view.View;

import com.dalbevex.app.page.MainPage;

public class MainPageFirstClickListener implements View.OnClickListener {

  public final MainPage page;

  public MainPageFirstClickListener(MainPage page) {
    this.page = page;
  }//end func

  @Override
  public void onClick(View v) {
    MainPage.showFirstTab(page);
  }//end func
}
