/*
 * Callbacks for switching model units to or from metric and refreshing tabs.
 */
package dortaren;

public interface UnitChanger {

   public void changeModelUnitsToMetric( boolean isChangeToMetric  );
   public void applyOpModeToTabs();
}
