package app.model;

import java.util.List;

public final class ThemeInfo {
	public String label;
	public String name;
	public String packageName;
	public String category;
	public String fileName;
	public List<ThemeInfo> items;
	/** The item type the entry is written as: "FIXED_ICON" for the launcher's own settings icon. */
	public String type = "SHORTCUT";
	/** The row id given to a group child when its home rows are written. */
	public String id;

	public ThemeInfo(String label, String name, String packageName, String category, String fileName, List<ThemeInfo> items) {

		this.label = label;
		this.name = name;
		this.packageName = packageName;
		this.category = category;
		this.fileName = fileName;
		this.items = items;
	}

	/**
	 * Joins packageName and name with "##", the same form as the keys built in IconPackPanel.
	 * Neither part should itself contain "##".
	 */
	public final String getKey() {
		return packageName + "##" + name;
	}
}
