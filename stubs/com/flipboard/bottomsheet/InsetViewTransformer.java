// Stands in for com.flipboard.bottomsheet.InsetViewTransformer (Flipboard bottomsheet, not served by any
// registry). The app only creates one; this stand-in's sheets move nothing behind them.
package com.flipboard.bottomsheet;

/**
 * The transformer that would inset the content behind a sheet; it does nothing here.
 */
public class InsetViewTransformer {
}
