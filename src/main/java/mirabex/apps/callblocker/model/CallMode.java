package mirabex.apps.callblocker.model;

import android.graphics.drawable.Drawable;

/**
 * @Class CallMode
 * @brief  this class contain all attributes of CallMode
 */

public class CallMode {
/**
 * @param modeName: Name of call mode
 * @param explainMode: Exaplain call mode
 * @param icon
 */
	
	private String modeName ;
	private String explainMode; 
	private Drawable icon;
	
	/**
	 * Holds display data only; it has no table and is not stored by DatabaseHanler.
	 */
	public CallMode(){
		
	}

	/**
	 * Drawable is kept by reference, so sharing one icon across modes shares its state.
	 */
	public CallMode(String modeName, String explainMode, Drawable icon) {
		this.modeName = modeName;
		this.explainMode = explainMode;
		this.icon = icon;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getExplainMode() {
		return explainMode;
	}

	public void setExplainMode(String explainMode) {
		this.explainMode = explainMode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}	
}
