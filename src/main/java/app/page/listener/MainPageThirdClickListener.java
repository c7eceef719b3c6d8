/*
 * Clicking the attached view calls MainPage.showThirdTab with the page given at construction.
 */
package app.page.listener;

import android.view.View;

import com.dalbevex.app.page.MainPage;

public class MainPageThirdClickListener implements View.OnClickListener {

  public final MainPage page;

  public MainPageThirdClickListener(MainPage page) {
    this.page = page;
  }//end func

  @Override
  public void onClick(View v) {
    MainPage.showThirdTab(page);
  }//end func
}
