package com.zalrorix.dallanex.ui.navi;

/**
 * Scrolls the panel to navi.scrollY. It does nothing while scrollView is null.
 */
final class ScrollRunnable implements Runnable {
  final BankNaviPanel navi;

  ScrollRunnable(BankNaviPanel navi) {
    this.navi = navi;
  }

  @Override
  public void run() {
    if (navi.scrollView != null)
      navi.scrollView.scrollTo(0, navi.scrollY);
  }
}
