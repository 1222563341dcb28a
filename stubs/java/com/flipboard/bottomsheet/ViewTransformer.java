// Stand-in for the Flipboard bottomsheet library (com.flipboard:bottomsheet-core, not served by
// Maven Central): the hook that animates the sheet while it moves. The app passes none, and the
// stand-in does not animate, so it has no members.
package com.flipboard.bottomsheet;

/**
 * Sheet view transformer.
 */
public interface ViewTransformer {
}
