/*
 * Clicking the attached view calls MainPage.showSecondTab with the page given at construction.
 */
package app.page.listener;

import android.view.View;

import com.dalbevex.app.page.MainPage;

public class MainPageSecondClickListener implements View.OnClickListener {

  public final MainPage page;

  public MainPageSecondClickListener(MainPage page) {
    this.page = page;
  }//end func

  @Override
  public void onClick(View v) {
    MainPage.showSecondTab(page);
  }
}
