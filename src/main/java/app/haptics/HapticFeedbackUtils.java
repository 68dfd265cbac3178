/*
 * Static helpers that trigger haptic feedback or a sound effect on a view; when the view is null,
 * each helper returns without doing anything.
 */
package app.haptics;

import android.view.View;

public abstract class HapticFeedbackUtils {
   public static void performHaptic(View view, boolean primary, boolean ignoreGlobalSetting) {
      if (view != null) {
         view.performHapticFeedback(primary ? 0 : 3, ignoreGlobalSetting ? 2 : 0);
      }
   }

   public static void playClick(View view) {
      if (view != null) {
         view.playSoundEffect(0);
      }
   }
}
