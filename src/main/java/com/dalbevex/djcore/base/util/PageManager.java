/*
 * Keeps the pages an activity hosts. pageList holds every page created by add, and backStack
 * orders the pages that have been shown, with its top placed alone in the activity's page
 * container. A page is created reflectively once per class by add(Class, Bundle), stays hidden
 * until show(Class) is called, and is found again by its tag, which add sets to the class name.
 * Removing the top page pops it and re-shows the page beneath. Back presses go first to the top
 * page's sub page manager, then to the page, then pop the stack.
 */
package com.dalbevex.djcore.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.BasePage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Stack;

public class PageManager {
	public BaseActivity activity;
	/**
	 * Every page created by add, looked up by tag; a page can be listed here without ever having
	 * been pushed on backStack.
	 */
	public ArrayList<BasePage> pageList = new ArrayList<BasePage>();
	/**
	 * Shown pages with the displayed one on top; each page sits here at most once because show
	 * pops down to an existing entry before pushing it again.
	 */
	public Stack<BasePage> backStack = new Stack<BasePage>();

	public PageManager(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Skips pages already listed, so pageList never holds duplicates.
	 */
	private void add(BasePage page) {
		if (!pageList.contains(page)) {
			pageList.add(page);
		}
	}

	/**
	 * A stacked page is hidden first; if it is the top it is popped and the page below is shown
	 * again, otherwise it is just taken out of the stack. In both cases it then leaves pageList
	 * and is destroyed.
	 */
	private synchronized void remove(BasePage page) {
		if (page == null) {
			return;
		}
		
		if (!pageList.contains(page)) {
			return;
		}
		
		if (backStack.contains(page)) {
			page.onHiddenChanged(true);
			if (backStack.peek() == page) {
				backStack.pop();
				if (!backStack.empty()) {
					// The page below is already stacked, so show takes its already-stacked branch:
					// with stack [A, B], removing B leaves [A], and show(A) pops A, rebuilds the
					// container and pushes A back.
					show(backStack.peek());
				}
			} else {
				backStack.remove(page);
			}
		}
		pageList.remove(page);
		page.destroy();
	}

	/**
	 * For a page already on the stack, every page above it is destroyed, so with stack [A, B, C],
	 * show(A) destroys C and B and leaves [A]. A new page is pushed over the current top, which is
	 * hidden but kept.
	 */
	private synchronized void show(BasePage page) {
		if (page == null) {
			return;
		}
		if (!pageList.contains(page)) {
			return;
		}
		
		if (backStack.contains(page)) {
            // The current top is hidden only when it is not the target itself, so re-showing the
            // top page leaves it visible.
            BasePage preSelectedPage = backStack.peek();
            if (preSelectedPage != page) {
                preSelectedPage.onHiddenChanged(true);
                activity.hideProgressDialog(preSelectedPage);
            }
			// destroy every page stacked above the target one
			while (!backStack.empty()) {
				BasePage poppedPage = backStack.pop();
				if (poppedPage == page) {
					break;
				}
				poppedPage.destroy();
				pageList.remove(poppedPage);
			}
		} else {
			if (!backStack.empty()) {
                BasePage preSelectedPage = backStack.peek();
                preSelectedPage.onHiddenChanged(true);
                // The old top's progress dialog is left up when isShowingProgressDialog reports
                // true for the incoming page.
                if (!activity.isShowingProgressDialog(page)) {
                    activity.hideProgressDialog(preSelectedPage);
                }
			}
		}

		// The container holds one page view at a time, so it is cleared before the target is
		// added.
		activity.getPageContainer().removeAllViews();
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		activity.getPageContainer().addView(page, p);
		// The loop above popped the target too, so pushing here leaves it on top exactly once.
		backStack.push(page);
		page.onHiddenChanged(false);
	}

	/**
	 * Does nothing for a class that has no created page.
	 */
	public synchronized void remove(Class<? extends BasePage> cls) {
		try {
			BasePage page = getPageByClass(cls);
			if (page != null) {
				remove(page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Destroys every created page, stacked or not, before emptying the container and both
	 * collections.
	 */
	public synchronized void removeAllPages() {
		for (BasePage page : pageList) {
			page.destroy();
		}

		activity.getPageContainer().removeAllViews();
		backStack.clear();
		pageList.clear();
	}
	
	/**
	 * Returns the existing page for the class, replacing its arguments only when bundle is
	 * non-null, or builds one via its constructor that takes an Activity. The page is not shown,
	 * and null comes back when construction or init fails.
	 */
	public synchronized BasePage add(Class<? extends BasePage> cls, Bundle bundle) {
		BasePage page = getPageByClass(cls);
		if (page == null) {
			try {
				Constructor<? extends BasePage> constructor = cls.getDeclaredConstructor(Activity.class);
				constructor.setAccessible(true);
				page = constructor.newInstance(activity);
				
				page.setArguments(bundle);

				Method initMethod = null;
				try{
					// init is looked up as declared on the direct superclass, and if that throws,
					// on the grandparent, so the page class must sit one or two levels below the
					// class declaring init.
					initMethod = cls.getSuperclass().getDeclaredMethod("init");
				} catch (Exception e) {
					initMethod = cls.getSuperclass().getSuperclass().getDeclaredMethod("init");
				}
				initMethod.setAccessible(true);
				initMethod.invoke(page);

				// getPageByClass and exists match pages by this tag.
				page.setTag(cls.getName());
				add(page);
			} catch (Exception e) {
				e.printStackTrace();
				page = null;
			}
		} else {
			if (bundle != null) {
				page.setArguments(bundle);
			}
		}
		return page;
	}
	
	public synchronized void show(Class<? extends BasePage> cls) {
		try {
			BasePage page = getPageByClass(cls);
		
			if (page != null) {
				show(page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the field itself, so changes made by the caller change the manager's state.
	 */
	public ArrayList<BasePage> getPageList() {
		return pageList;
	}

	/**
	 * Returns null when no page has been shown.
	 */
	public synchronized BasePage getTopPage() {
		if (backStack.size() > 0) {
			return backStack.peek();
		}

		return null;
	}

	public synchronized BasePage getPageByClass(
			Class<? extends BasePage> cls) {
		for (BasePage page : pageList) {
			if (page.getTag().equals(cls.getName())) {
				return page;
			}
		}

		return null;
	}
	
	/**
	 * Checks only backStack, unlike getPageByClass, so a page added but never shown gives false.
	 */
	public synchronized boolean exists(Class<? extends BasePage> cls) {
		boolean exist = false;
		for (BasePage page : backStack) {
			if (page.getTag().equals(cls.getName())) {
				exist = true;
				break;
			}
		}
		
		return exist;
	}

	/**
	 * Returns true when the press was consumed. When only one page is stacked and nothing consumes
	 * it, the page stays and false is returned so the caller can handle the press.
	 */
	public synchronized boolean onBackPressed() {
		
		if (backStack.size() > 0) {
			BasePage currentPage = backStack.peek();
			if (currentPage.getSubPageManager() != null) {
				if (currentPage.getSubPageManager().onBackPressed()) {
					return true;
				}
			}

			if (currentPage.onBackPressed()) {
				return true;
			}
		}

		if (backStack.size() > 1) {
			remove(backStack.peek());
			return true;
		}

		return false;
	}
	
}
