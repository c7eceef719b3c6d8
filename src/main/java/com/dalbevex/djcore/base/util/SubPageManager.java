/*
 * Runs a stack of pages inside a parent page's container, built with the parent's activity,
 * mirroring PageManager's add, show, remove and back handling. Unlike PageManager, it destroys no
 * page: removing and clearing only drop references and views, and show never pops the pages above
 * a target. When back reaches the last page and nothing consumes it, that page is popped and
 * hidden.
 */
package com.dalbevex.djcore.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dalbevex.djcore.base.BasePage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Stack;

public class SubPageManager {
	/**
	 * Its getPageContainer hosts the sub pages, and its getBaseActivity is passed to each new
	 * page's constructor.
	 */
	public BasePage parentPage;
	public ArrayList<BasePage> pageList = new ArrayList<BasePage>();
	public Stack<BasePage> backStack = new Stack<BasePage>();

	public SubPageManager(BasePage pageManager) {
		this.parentPage = pageManager;
	}

	private void add(BasePage page) {
		if (!pageList.contains(page)) {
			pageList.add(page);
		}
	}

	/**
	 * Only the top page is hidden on removal; a page deeper in the stack is just taken out of it.
	 */
	private synchronized void remove(BasePage page) {
		if (page == null) {
			return;
		}

		if (!pageList.contains(page)) {
			return;
		}

		if (backStack.contains(page)) {
			if (backStack.peek() == page) {
				page.onHiddenChanged(true);
				backStack.pop();
				if (!backStack.empty()) {
					// The page below is already stacked, so show only re-adds its view and does
					// not push it twice.
					show(backStack.peek());
				}
			} else {
				backStack.remove(page);
			}
		}

		// sub pages are only detached here, not destroyed
		pageList.remove(page);
	}

	/**
	 * Neither hides the previous top nor reorders the stack: with stack [A, B], show(A) displays A
	 * while B stays on top of backStack.
	 */
	private synchronized void show(BasePage page) {
		if (page == null) {
			return;
		}
		if (!pageList.contains(page)) {
			return;
		}

		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		parentPage.getPageContainer().removeAllViews();
		parentPage.getPageContainer().addView(page, p);

		// Keeps each page on the stack at most once.
		if (!backStack.contains(page)) {
			backStack.push(page);
		}
		page.onHiddenChanged(false);
	}

	public synchronized void remove(Class<? extends BasePage> cls) {
		try {
			BasePage page = getPageByClass(cls);

			if (page != null) {
				remove(page);
			}
		} catch (Exception e) {
		}
	}

	public synchronized void removeAllPages() {
		parentPage.getPageContainer().removeAllViews();
		backStack.clear();
		pageList.clear();
	}

	/**
	 * Unlike PageManager, an existing page keeps its old arguments, and init is looked up only on
	 * the direct superclass.
	 */
	public synchronized BasePage add(Class<? extends BasePage> cls, Bundle bundle) {
		BasePage page = getPageByClass(cls);
		if (page == null) {
			try {
				Constructor<? extends BasePage> constructor = cls.getDeclaredConstructor(Activity.class);
				constructor.setAccessible(true);
				page = constructor.newInstance(parentPage.getBaseActivity());
				page.setArguments(bundle);

				Method initMethod = cls.getSuperclass().getDeclaredMethod("init");
				initMethod.setAccessible(true);
				initMethod.invoke(page);

				page.setTag(cls.getName());
				add(page);
			} catch (Exception e) {
				e.printStackTrace();
				page = null;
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
		}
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
	 * Unlike PageManager, the last page is popped and hidden when nothing consumes the press, so
	 * the next press finds an empty stack and returns false at once.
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

		if (backStack.size() > 0) {
			backStack.pop().onHiddenChanged(true);
		}
		return false;
	}
}
