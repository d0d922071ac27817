/*
 * Stores a home-screen layout in SQLite across four tables: home items, widget items, saved copies
 * of the home table keyed by theme number, and a seeded list of quotes. Each WidgetConfig is
 * flattened into ten columns, and the data column's layout depends on the item type: an encoded
 * intent, '#'-joined child ids for groups, one integer, or three '#'-joined integers.
 * insertHomeItem and insertWidget write that layout, and readItem parses it back, querying home
 * again to rebuild group children. saveItem replaces a home row by deleting it and inserting it
 * again, and loadPages groups visible desktop rows by page index. saveTheme copies home into
 * theme, and exportTheme turns a stored theme back into an INSERT statement for home. The
 * constructor opens one writable connection that the row methods share, and any schema version
 * change drops and recreates all four tables.
 */
package app.drawer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;
import app.calendar.WidgetUtils;
import app.home.ViewUtils;
import launcher.quote.Quote;
import model.WidgetConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import util.PaintUtils;

/**
 * The schema callbacks work on the SQLiteDatabase they are handed. Every method that reads or
 * writes rows afterwards goes through the sqLiteDatabase field instead of asking the helper for a
 * connection each time.
 */
public final class HomeDatabase extends SQLiteOpenHelper {

    /**
     * Opened once in the constructor and used by each row query and write below. It is public and
     * nothing in this class closes or reopens it, so the owner of this helper owns the
     * connection's lifetime.
     */
    public SQLiteDatabase sqLiteDatabase;

    /**
     * Opening the database here means onCreate, onUpgrade or onDowngrade run inside the
     * constructor, before any other method can be called. A failure to open surfaces as an
     * exception from the constructor itself.
     */
    public HomeDatabase(Context context) {
        // The file name and schema version are fixed here. Changing the version number makes the
        // platform call onUpgrade or onDowngrade on the next open, and both drop every table, so
        // stored layouts, widgets and themes are lost.
        super(context, "home.db", null, 92);
        sqLiteDatabase = this.getWritableDatabase();
    }

    // Replaces the stored copy of the given theme with the current home table.
    public final void saveTheme(int themeNo) {
        // The old copy is deleted before the insert below. id and theme_no form theme's primary
        // key, so re-saving the same theme number without this delete would hit the same keys
        // again and make execSQL throw.
        String deleteSql = ViewUtils.concatWithIndex("DELETE FROM theme WHERE theme_no = ", themeNo);
        sqLiteDatabase.execSQL(deleteSql);
        // SELECT * followed by the theme number only works because theme has home's ten columns in
        // the same order, with theme_no appended last. A column added to or reordered in home must
        // be matched in theme. The key takes in theme_no, so the same rows may be stored under
        // several theme numbers.
        String insertSql = "INSERT INTO theme SELECT *, " + themeNo + "  FROM home";
        // Every home row is copied whatever its state or location, so hidden and non-desktop rows
        // become part of the saved theme too.
        sqLiteDatabase.execSQL(insertSql);
    }

    /**
     * Writes one new home row from widgetItem. i is stored as page_index, and i2 is turned into
     * the location text by WidgetUtils.pageTypeName. SQLiteDatabase.insert reports a constraint
     * failure by returning -1 instead of throwing, so inserting an id that already exists leaves
     * the old row in place and the caller is not told. saveItem is the path that replaces an
     * existing row.
     */
    public final void insertHomeItem(WidgetConfig widgetItem, int i, int i2) {
        Log.i(HomeDatabase.class.getName(), String.format("createItem: %s (ID: %s)", widgetItem.label, widgetItem.id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", widgetItem.id);
        // The type is stored as its text form and read back by readItem with ItemType.valueOf,
        // which accepts only constant names. The round trip therefore relies on toString giving
        // that name.
        contentValues.put("type", widgetItem.type.toString());
        contentValues.put("label", widgetItem.label);
        // x and y go in as integers. readItem fetches them as text and parses them back with
        // Integer.parseInt.
        contentValues.put("x", widgetItem.x);
        contentValues.put("y", widgetItem.y);
        // The layout of the data column depends on the item type.
        switch (widgetItem.type.ordinal()) {
            case 0:
            case 1:
            case 6:
                // readItem turns this value back into an Intent with Intent.parseUri and flags 0,
                // so whatever encodeIntent produces must be parseable that way. If it is not,
                // readItem ends up with a null intent rather than an error.
                contentValues.put("data", DisplayUtils.encodeIntent(widgetItem.intent));
                break;
            case 2:
                // Groups store only their children's ids. readItem splits the value on '#' and
                // looks up each piece as an id in home. An id containing '#' would therefore be
                // read back as two ids, and each child needs its own home row for that lookup to
                // find it.
                String str = "";
                for (WidgetConfig widgetItem2 : widgetItem.children) {
                    // Null entries in children are skipped here, and readItem also ignores empty
                    // pieces when it splits the value.
                    if (widgetItem2 != null) {
                        str = PaintUtils.appendAndBuild(e_2.newBuilder(str), widgetItem2.id, "#");
                    }
                }
                contentValues.put("data", str);
                break;
            case 3:
                // Stored as an integer. readItem fetches the column as text and parses it with
                // Integer.parseInt, which works because SQLite converts an integer column to its
                // decimal text.
                contentValues.put("data", widgetItem.intValue);
                break;
            // Three integers separated by '#'. For example, dataA 1, spanX 2 and spanY 2 give
            // "1#2#2". readItem reads them back in the same order.
            case 4:
                contentValues.put("data", widgetItem.dataA + "#" + widgetItem.spanX + "#" + widgetItem.spanY);
                break;
            // This layout starts at spanX, not dataA. The fields are spanX, spanY and viewId, and
            // readItem's matching branch fills those same three fields.
            case 5:
                contentValues.put("data", widgetItem.spanX + "#" + widgetItem.spanY + "#" + widgetItem.viewId);
                break;
        }
        // Types whose ordinal falls outside 0 to 6 leave data unset, so the column is stored as
        // null.
        contentValues.put("page_index", i);
        // The location text comes from WidgetUtils.pageTypeName(i2). loadPages shows only rows
        // whose location equals "Desktop", so only i2 values that map to that text make the item
        // appear on a page.
        contentValues.put("location", WidgetUtils.pageTypeName(i2));
        // Each call marks the new row visible. saveItem replaces an existing row by deleting it
        // and calling this method, so re-saving an item also resets any state that updateItem had
        // written.
        contentValues.put("state", "Visible");
        // bg_color is stored exactly as bgColor holds it, and readItem reads it back as a string.
        contentValues.put("bg_color", widgetItem.bgColor);
        // An existing id makes this return -1 instead of throwing, and the result is ignored here.
        sqLiteDatabase.insert("home", null, contentValues);
    }

    /**
     * Uses the same row layout as insertHomeItem but writes to the widget table, always with
     * page_index 0 and the location text for pageTypeName(4). No method in this class reads widget
     * rows back; deleteWidget removes them by id.
     */
    public final void insertWidget(WidgetConfig widgetItem) {
        Log.i(HomeDatabase.class.getName(), String.format("createItem: %s (ID: %s)", widgetItem.label, widgetItem.id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", widgetItem.id);
        contentValues.put("type", widgetItem.type.toString());
        contentValues.put("label", widgetItem.label);
        contentValues.put("x", widgetItem.x);
        contentValues.put("y", widgetItem.y);
        // The layout of the data column depends on the item type.
        switch (widgetItem.type.ordinal()) {
            // Unlike insertHomeItem, ordinal 6 has no branch here, so an item of that type goes
            // into widget with a null data column.
            case 0:
            case 1:
                contentValues.put("data", DisplayUtils.encodeIntent(widgetItem.intent));
                break;
            case 2:
                String str = "";
                for (WidgetConfig widgetItem2 : widgetItem.children) {
                    if (widgetItem2 != null) {
                        str = PaintUtils.appendAndBuild(e_2.newBuilder(str), widgetItem2.id, "#");
                    }
                }
                contentValues.put("data", str);
                break;
            case 3:
                contentValues.put("data", widgetItem.intValue);
                break;
            // These '#'-joined three-integer layouts match the ones in insertHomeItem. Keeping the
            // two switches in step keeps rows from either table parseable by readItem's matching
            // branches.
            case 4:
                contentValues.put("data", widgetItem.dataA + "#" + widgetItem.spanX + "#" + widgetItem.spanY);
                break;
            case 5:
                contentValues.put("data", widgetItem.spanX + "#" + widgetItem.spanY + "#" + widgetItem.viewId);
                break;
        }
        // page_index and location are fixed rather than passed in, so every widget row written
        // here carries the same page and location values.
        contentValues.put("page_index", 0);
        contentValues.put("location", WidgetUtils.pageTypeName(4));
        contentValues.put("state", "Visible");
        contentValues.put("bg_color", widgetItem.bgColor);
        // As in insertHomeItem, an id already in widget makes insert return -1 and leaves the old
        // row as it was.
        sqLiteDatabase.insert("widget", null, contentValues);
    }

    /**
     * Deletes item's row from home by id. With z true and a GROUP item, each child is deleted
     * first by a recursive call with the same flag, so nested groups are removed all the way down.
     * With z false only this row goes, and the children's rows stay in home. saveItem passes false
     * so that replacing a group keeps its children.
     */
    public final void deleteItem(WidgetConfig item, boolean z) {
        if (z && item.type == WidgetConfig.ItemType.GROUP) {
            // The recursion follows the children list held in memory, not the stored data column.
            // Only children currently attached to item are removed.
            for (WidgetConfig deleteItem : item.children) {
                deleteItem(deleteItem, z);
            }
        }
        // Removes zero or one row, because id is home's primary key; an id with no row is not an
        // error.
        sqLiteDatabase.delete("home", "id = ?", new String[]{item.id});
    }

    /**
     * Works only on the widget table; a home row with the same id is untouched.
     */
    public final void deleteWidget(WidgetConfig widgetConfig) {
        sqLiteDatabase.delete("widget", "id = ?", new String[]{String.valueOf(widgetConfig.id)});
    }

    /**
     * Builds the desktop pages. The outer list is indexed by page_index, and each inner list holds
     * that page's visible desktop items in cursor order, each rebuilt by readItem. A second pass
     * over home only writes every row to the debug log and does not change the result.
     */
    public final List<List<WidgetConfig>> loadPages() {
        ArrayList arrayList = new ArrayList();
        int i;
        // Throws NullPointerException if AppLocator.prefs() returns null. The value is not used
        // any further here.
        Objects.requireNonNull(AppLocator.prefs());
        int mode = LauncherUtils.DEFAULT_VALUE;
        // Rows are read only when the value returned by this call equals the literal string.
        // Otherwise both passes are skipped and the method returns an empty list.
        if ("com.example.ioslauncher".equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT * FROM home", null);
            // moveToFirst is false on an empty home table, so no pages are created and the result
            // stays empty.
            if (rawQuery.moveToFirst()) {
                // The column indexes are looked up once and reused for every row.
                int columnIndex = rawQuery.getColumnIndex("page_index");
                int columnIndex2 = rawQuery.getColumnIndex("location");
                int columnIndex3 = rawQuery.getColumnIndex("state");
                while (true) {
                    // page_index is fetched as text and parsed, so a null or non-numeric value
                    // throws NumberFormatException and aborts the whole load.
                    int parseInt = Integer.parseInt(rawQuery.getString(columnIndex));
                    String string = rawQuery.getString(columnIndex2);
                    String string2 = rawQuery.getString(columnIndex3);
                    // The outer list grows to page_index + 1 entries before anything is filed. For
                    // example, a first row with page_index 2 adds three empty lists at indexes 0,
                    // 1 and 2. Rows later skipped as hidden or off-desktop still grow the list, so
                    // the result can contain empty pages.
                    while (parseInt >= arrayList.size()) {
                        arrayList.add(new ArrayList());
                    }
                    // Both texts must match exactly, including case. A null location or state
                    // simply fails the check because equals is called on the literal.
                    if ("Desktop".equals(string) && "Visible".equals(string2)) {
                        ((List) arrayList.get(parseInt)).add(readItem(rawQuery));
                    }
                    // The loop ends once moveToNext reports that the last row has been handled.
                    if (!rawQuery.moveToNext()) {
                        break;
                    }
                }
            }
            // The first cursor is closed before the logging pass opens a second cursor on the same
            // table.
            rawQuery.close();
            i = 0;
            Cursor rawQuery2 = sqLiteDatabase.rawQuery("SELECT * FROM home", null);
            Log.d("HOME_TABLE", "id, type, label, x, y, data, page_index, location, state,bg_color");
            // An empty table produces only the header line in the log.
            if (rawQuery2.moveToFirst()) {
                while (true) {
                    // i starts at 0 and is raised before each log call, so rows are numbered from
                    // 1 in the log tags.
                    i++;
                    // Columns are fetched by name and joined with ", " in the same order as the
                    // header logged above. x, y and page_index are read with getInt and the rest
                    // as strings.
                    Log.d(ViewUtils.concatWithIndex("HOME_TABLE ", i), rawQuery2.getString(rawQuery2.getColumnIndex("id")) + ", " + rawQuery2.getString(rawQuery2.getColumnIndex("type")) + ", " + rawQuery2.getString(rawQuery2.getColumnIndex("label")) + ", " + rawQuery2.getInt(rawQuery2.getColumnIndex("x")) + ", " + rawQuery2.getInt(rawQuery2.getColumnIndex("y")) + ", " + rawQuery2.getString(rawQuery2.getColumnIndex("data")) + ", " + rawQuery2.getInt(rawQuery2.getColumnIndex("page_index")) + ", " + rawQuery2.getString(rawQuery2.getColumnIndex("location")) + ", " + rawQuery2.getString(rawQuery2.getColumnIndex("state")) + ", " + rawQuery2.getString(rawQuery2.getColumnIndex("bg_color")) + "\n");
                    if (!rawQuery2.moveToNext()) {
                        break;
                    }
                }
            }
            rawQuery2.close();
        }
        return arrayList;
    }

    /**
     * Appends every quote in TAB_QUOTES to arrayList in ascending QUOTES_SEQ order without
     * clearing the list first, so two calls on the same list double its contents. The first
     * argument true makes the query DISTINCT over the three columns, so rows identical in all
     * three appear once.
     */
    public final void loadQuotes(ArrayList<Quote> arrayList) {
        Cursor rawQuery = sqLiteDatabase.query(true, "TAB_QUOTES", new String[]{"QUOTES_SEQ", "QUOTES_AUTHOR", "QUOTES_DATA"}, null, null, null, null, "QUOTES_SEQ ASC", null);
        // On an empty table nothing is added, and the cursor is still closed below.
        if (rawQuery.getCount() != 0) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                Quote quote = new Quote();
                rawQuery.getInt(0);
                // The author column goes into quote.title and the quote body into quote.text.
                quote.title = rawQuery.getString(1);
                quote.text = rawQuery.getString(2);
                arrayList.add(quote);
            }
        }
        rawQuery.close();
    }

    /**
     * Rebuilds one WidgetConfig from the cursor's current row without moving the cursor, so
     * loadPages can keep iterating after the call. For group rows it runs a separate query on home
     * for each child id and calls itself on the result, so nested groups come back as nested
     * children.
     */
    public final WidgetConfig readItem(Cursor cursor) {
        WidgetConfig widgetItem = new WidgetConfig();
        String string = cursor.getString(cursor.getColumnIndex("id"));
        // valueOf throws IllegalArgumentException for text that is not a constant name, and
        // NullPointerException for a null type, so one bad row stops loadPages.
        WidgetConfig.ItemType valueOf = WidgetConfig.ItemType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        String string2 = cursor.getString(cursor.getColumnIndex("label"));
        // x and y are fetched as text and parsed, so a null or non-numeric value throws
        // NumberFormatException.
        int parseInt = Integer.parseInt(cursor.getString(cursor.getColumnIndex("x")));
        int parseInt2 = Integer.parseInt(cursor.getString(cursor.getColumnIndex("y")));
        String string3 = cursor.getString(cursor.getColumnIndex("data"));
        // bg_color is kept as whatever text the column holds, with no parsing.
        String string4 = cursor.getString(cursor.getColumnIndex("bg_color"));
        widgetItem.id = string;
        widgetItem.label = string2;
        widgetItem.x = parseInt;
        widgetItem.y = parseInt2;
        widgetItem.type = valueOf;
        widgetItem.bgColor = string4;
        // The layout of the data column depends on the item type.
        switch (valueOf.ordinal()) {
            case 0:
            case 1:
            case 6:
                Intent intent = null;
                try {
                    // A value that parseUri cannot handle is caught, its stack trace is printed,
                    // and the item keeps a null intent.
                    intent = Intent.parseUri(string3, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                widgetItem.intent = intent;
                break;
            case 2:
                // A fresh list replaces any children, so the group holds only what is found below.
                widgetItem.children = new ArrayList();
                // String.split drops trailing empty pieces, so "a#b#" gives the two ids a and b.
                // An empty data value gives one empty piece, which the isEmpty check skips,
                // leaving a group with no children.
                String[] split = string3.split("#");
                int length = split.length;
                int i2 = 0;
                while (i2 < length) {
                    String str = split[i2];
                    WidgetConfig widgetItem2 = null;
                    if (!str.isEmpty()) {
                        // Each child gets its own cursor, so the caller's cursor on the group row
                        // keeps its position.
                        Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT * FROM home WHERE id = ?", new String[]{str});
                        if (rawQuery.moveToFirst()) {
                            // Recursing here lets a child that is itself a group fill in its own
                            // children the same way.
                            widgetItem2 = readItem(rawQuery);
                        }
                        rawQuery.close();
                    }
                    // An id with no matching home row is dropped without notice, so the rebuilt
                    // group can have fewer children than its stored data lists.
                    if (widgetItem2 != null) {
                        widgetItem.children.add(widgetItem2);
                    }
                    i2++;
                }
                break;
            case 3:
                // A null or non-numeric value here throws NumberFormatException.
                widgetItem.intValue = Integer.parseInt(string3);
                break;
            case 4:
                // The value needs at least three '#'-separated integers. Fewer pieces throw
                // ArrayIndexOutOfBoundsException, and a non-numeric piece throws
                // NumberFormatException. For example, "1#2#2" gives dataA 1, spanX 2 and spanY
                // 2.
                String[] split2 = string3.split("#");
                widgetItem.dataA = Integer.parseInt(split2[0]);
                widgetItem.spanX = Integer.parseInt(split2[1]);
                widgetItem.spanY = Integer.parseInt(split2[2]);
                break;
            case 5:
                // Same three-integer rule as above, but filling spanX, spanY and viewId.
                String[] split3 = string3.split("#");
                widgetItem.spanX = Integer.parseInt(split3[0]);
                widgetItem.spanY = Integer.parseInt(split3[1]);
                widgetItem.viewId = Integer.parseInt(split3[2]);
                break;
        }
        return widgetItem;
    }

    /**
     * Renders every theme row for theme_no as one multi-row INSERT INTO home statement, or returns
     * null when that theme has no rows. theme_no is left out of the column list, so the text
     * targets home's ten columns and can be run against home directly. For example, two stored
     * rows give "...VALUES(row1),(row2);".
     */
    public final String exportTheme(int theme_no) {
        Cursor rawQuery = sqLiteDatabase.rawQuery(ViewUtils.concatWithIndex("SELECT * FROM theme WHERE theme_no = ", theme_no), null);
        // A null cursor or a theme with no rows gives null rather than an empty statement, so
        // callers must check for null.
        if (rawQuery == null || rawQuery.getCount() == 0) {
            if (rawQuery != null) rawQuery.close();
            return null;
        }
        // The VALUES list that follows must give its ten values in exactly this column order.
        StringBuilder sb = e_2.newBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color ) VALUES");
        if (rawQuery.moveToFirst()) {
            do {
                sb.append("(");
                // Text columns are wrapped in double quotes after quoteText doubles any quote
                // inside them. x, y and page_index are read with getInt and written bare as
                // numbers.
                sb.append("\"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("id"))) + "\"" + ",\"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("type"))) + "\", \"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("label"))) + "\", " + rawQuery.getInt(rawQuery.getColumnIndex("x")) + ", " + rawQuery.getInt(rawQuery.getColumnIndex("y")) + ", \"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("data"))) + "\", " + rawQuery.getInt(rawQuery.getColumnIndex("page_index")) + ", \"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("location"))) + "\", \"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("state"))) + "\", \"" + quoteText(rawQuery.getString(rawQuery.getColumnIndex("bg_color"))) + "\"  ");
                // Only the last row closes the statement with ");". Every other row ends with "),"
                // so that the next row's "(" continues the same VALUES list.
                if (rawQuery.isLast()) {
                    sb.append(");");
                } else {
                    sb.append("),");
                }
            } while (rawQuery.moveToNext());
            rawQuery.close();
        }
        return sb.toString();
    }

    // Doubles any double quote so the value stays inside its double-quoted literal.
    public static String quoteText(String s) {
        // For example, the text a"b becomes a""b, which reads back as a"b inside a double-quoted
        // literal. A null argument returns null.
        return s == null ? null : s.replace("\"", "\"\"");
    }

    /**
     * Builds one INSERT into widget with five fixed rows, each with a new random UUID as its id so
     * the primary key never collides. Each row has type CUSTOM_VIEW, location "Widget", state
     * "Visible" and bg_color "0". Each data value uses the three-integer '#' form, such as
     * "2#2#106", which is the layout insertWidget writes in its ordinal 5 branch. onCreate runs
     * the statement when the tables are made.
     */
    public final String buildDefaultWidgetsSql() {
        StringBuilder sb = e_2.newBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES (\"");
        sb.append(UUID.randomUUID().toString());
        // The five rows sit at x,y positions 0,0, then 2,0, 0,2, 0,4 and 0,8. The first two data
        // values start with 2#2 and the other three with 4#2.
        sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#" + 106 + "\", 0, \"Widget\", \"Visible\", \"0\"), (\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Calender\", 2, 0,\"2#2#" + 1 + "\", 0, \"Widget\", \"Visible\", \"0\"), (\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"4#2#" + 117 + "\", 0, \"Widget\", \"Visible\", \"0\"),(\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Network Info\", 0, 4,\"4#2#" + 57 + "\", 0, \"Widget\", \"Visible\", \"0\"), (\"");
        sb.append(UUID.randomUUID().toString());
        // The last row ends with ");" so the whole list is a single statement for one execSQL
        // call.
        sb.append("\", \"CUSTOM_VIEW\", \"Device Info\", 0, 8,\"4#2#" + 28 + "\", 0, \"Widget\", \"Visible\", \"0\");");
        return sb.toString();
    }

    /**
     * Writes only the state column of the home row with this id, setting it to
     * ViewUtils.toVisibilityStrict(1). The label, position, data and colour in that row stay as
     * they were. An id with no row changes nothing.
     */
    public final void updateItem(WidgetConfig widgetItem) {
        Log.i(HomeDatabase.class.getName(), String.format("updateItem: %s %s", widgetItem.label, widgetItem.id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", ViewUtils.toVisibilityStrict(1));
        sqLiteDatabase.update("home", contentValues, "id = ?", new String[]{String.valueOf(widgetItem.id)});
    }

    /**
     * Stores item in home under its id. With no row for that id it inserts one; with one row it
     * deletes that row and inserts a fresh one, so every column is rewritten and state goes back
     * to "Visible". The delete passes false, so a group's child rows stay in home. Counts above
     * one cannot occur, since id is home's primary key.
     */
    public final void saveItem(WidgetConfig item, int i, int i2) {
        // The cursor is used only for its row count and is closed after the branch runs.
        Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT * FROM home WHERE id = ?", new String[]{String.valueOf(item.id)});
        if (rawQuery.getCount() == 0) {
            insertHomeItem(item, i, i2);
        } else if (rawQuery.getCount() == 1) {
            Log.i(HomeDatabase.class.getName(), String.format("updateItem: %s %s", item.label, item.id));
            deleteItem(item, false);
            insertHomeItem(item, i, i2);
        }
        rawQuery.close();
    }

    /**
     * Runs when the database file is first created, and again from onUpgrade after the tables are
     * dropped. home and widget key rows by id alone, while theme's key pairs id with theme_no so
     * one item can be stored under many themes. home starts empty, widget gets the five default
     * rows, and TAB_QUOTES gets 200 seeded quotes.
     */
    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // saveTheme's SELECT * copies home's ten columns into theme in this order, so any change
        // here must be made to theme as well.
        sQLiteDatabase.execSQL("CREATE TABLE home (id VARCHAR PRIMARY KEY,type VARCHAR,label VARCHAR,x INTEGER,y INTEGER,data TEXT,page_index INTEGER,location VARCHAR,state VARCHAR,bg_color VARCHAR)");
        // widget declares data as VARCHAR where home uses TEXT. SQLite gives both the same text
        // affinity, so they store values the same way.
        sQLiteDatabase.execSQL("CREATE TABLE widget (id VARCHAR PRIMARY KEY,type VARCHAR,label VARCHAR,x INTEGER,y INTEGER,data VARCHAR,page_index INTEGER,location VARCHAR,state VARCHAR,bg_color VARCHAR)");
        // theme repeats home's columns in the same order and adds theme_no last. That is what lets
        // INSERT INTO theme SELECT *, n FROM home line up column for column.
        sQLiteDatabase.execSQL("CREATE TABLE theme (id VARCHAR,type VARCHAR,label VARCHAR,x INTEGER,y INTEGER,data TEXT,page_index INTEGER,location VARCHAR,state VARCHAR,bg_color VARCHAR,theme_no INTEGER,PRIMARY KEY (id, theme_no))");
        // This runs after widget exists, since the statement inserts into that table.
        sQLiteDatabase.execSQL(buildDefaultWidgetsSql());
        // The quote rows are passed four at a time to execAll, and the last one is run by execSQL
        // directly. Each text sits inside single quotes, so a plain apostrophe would end the
        // literal early and break the statement. Where one is needed, the texts use a backtick or
        // a typographic apostrophe instead.
        e_2.execAll(sQLiteDatabase,
                "CREATE TABLE [TAB_QUOTES] ([QUOTES_SEQ] Integer,[QUOTES_AUTHOR] VARCHAR2(200), [QUOTES_DATA] VARCHAR2(400));",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(1,'Albert Einstein','I am thankful to all who said no to me. It is because of them that I’m doing it myself.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(2,'A. P. J. Abdul Kalam','We should not give up and we should not allow the problem to defeat us.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(3,'William Shakespeare','Love all, trust a few, do wrong to none.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(4,'Swami Vivekananda','You cannot believe in God until you believe in yourself.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(5,'Oscar Wilde','Anyone who lives within their means suffers from a lack of imagination.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(6,'Aristotle','It is during our darkest moments that we must focus to see the light.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(7,'Napoleon Hill','Our only limitations are those we set up in our own minds.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(8,'Abraham Lincoln','All that I am, or hope to be, I owe to my angel mother.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(9,'Plato','Human behavior flows from three main sources: desire, emotion, and knowledge.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(10,'Buddha','Health is the greatest gift, contentment the greatest wealth, faithfulness the best relationship.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(11,'Thomas Edison','Your worth consists in what you are and not in what you have.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(12,'Nelson Mandela','Education is the most powerful weapon which you can use to change the world.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(13,'Albert Einstein','Look deep into nature, and then you will understand everything better.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(14,'Henry Ford','Failure is simply the opportunity to begin again, this time more intelligently.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(15,'Martin Luther King Jr','Forgiveness is not an occasional act; it is a constant attitude.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(16,'A. P. J. Abdul Kalam','Let us sacrifice our today so that our children can have a better tomorrow.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(17,'William Shakespeare','A fool thinks himself to be wise, but a wise man knows himself to be a fool.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(18,'Napoleon Hill','Effort only fully releases its reward after a person refuses to quit.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(19,'Swami Vivekananda','Arise! Awake! and stop not until the goal is reached.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(20,'Abraham Lincoln','Most folks are as happy as they make up their minds to be.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(21,'Buddha','Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(22,'Nelson Mandela','After climbing a great hill, one only finds that there are many more hills to climb.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(23,'Albert Einstein','Life is like riding a bicycle. To keep your balance, you must keep moving.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(24,'Aristotle','It is the mark of an educated mind to be able to entertain a thought without accepting it.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(25,'Mother Teresa','God doesn’t require us to succeed, he only requires that you try.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(26,'Henry Ford','Thinking is the hardest work there is, which is probably the reason why so few engage in it.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(27,'Plato','Opinion is the medium between knowledge and ignorance.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(28,'Oscar Wilde','Always forgive your enemies; nothing annoys them so much.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(29,'Napoleon Hill','The starting point of all achievement is desire');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(30,'Abraham Lincoln','I am a slow walker, but I never walk back.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(31,'Thomas Edison','Just because something does not do what you planned it to do does not mean it is useless');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(32,'Nelson Mandela','As long as poverty, injustice and gross inequality persist in our world, none of us can truly rest.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(33,'William Shakespeare','God has given you one face, and you make yourself another.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(34,'Albert Einstein','Try not to become a man of success, but rather try to become a man of value.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(35,'Henry Ford','Obstacles are those frightful things you see when you take your eyes off your goal.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(36,'Martin Luther King Jr','We must accept finite disappointment but never lose infinite hope.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(37,'A. P. J. Abdul Kalam','You have to dream before your dreams can come true.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(38,'Swami Vivekananda','In one word, this ideal is that you are divine.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(39,'Napoleon Hill','If you can`t do great things, do small things in a great way.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(40,'Abraham Lincoln','Be sure you put your feet in the right place, then stand firm.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(41,'Buddha','You will not be punished for your anger, you will be punished by your anger.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(42,'Nelson Mandela','There is no passion to be found playing small - in settling for a life that is less than the one you are capable of living.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(43,'Albert Einstein','Pure mathematics is, in its way, the poetry of logical ideas.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(44,'Aristotle','Education is an ornament in prosperity and a refuge in adversity.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(45,'Thomas Edison','Our greatest weakness lies in giving up. The most certain way to succeed is always to try just one more time.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(46,'Henry Ford','Most people spend more time and energy going around problems than in trying to solve them.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(47,'Oscar Wilde','You can never be overdressed or overeducated.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(48,'Plato','Love is a serious mental disease.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(49,'Mother Teresa','Do not wait for leaders; do it alone, person to person.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(50,'A. P. J. Abdul Kalam','To become unique the challenge is to fight the hardest battle which anyone can imagine until you reach your destination.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(51,'William Shakespeare','Suspicion always haunts the guilty mind.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(52,'Napoleon Hill','The man who does more than he is paid for will soon be paid for more than he does.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(53,'Swami Vivekananda','Where can we go to find God if we cannot see Him in our own hearts and in every living being.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(54,'Abraham Lincoln','Give me six hours to chop down a tree and I will spend the first four sharpening the axe.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(55,'Buddha','Those who are free of resentful thoughts surely find peace.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(56,'Thomas Edison','If we did all the things we are capable of, we would literally astound ourselves.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(57,'Nelson Mandela','There is nothing like returning to a place that remains unchanged to find the ways in which you yourself have altered.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(58,'Albert Einstein','Anyone who has never made a mistake has never tried anything new.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(59,'Aristotle','Wishing to be friends is quick work, but friendship is a slow ripening fruit.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(60,'Oscar Wilde','Every saint has a past, and every sinner has a future.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(61,'Henry Ford','There is no man living that can not do more than he thinks he can.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(62,'Plato','No evil can happen to a good man, either in life or after death.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(63,'Martin Luther King Jr','You don’t need to see the whole staircase, just take the first step.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(64,'William Shakespeare','We know what we are, but know not what we may be.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(65,'Mahatma Gandhi','You must be the change you wish to see in the world.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(66,'Albert Einstein','If you want to live a happy life, tie it to a goal, not to people or things.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(67,'Mother Teresa','I alone cannot change the world, but I can cast a stone across the water to create many ripples.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(68,'Walt Whitman','Keep your face always toward the sunshine and shadows will fall behind you.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(69,'Thomas Edison','Many of life`s failures are people who did not realize how close they were to success when they gave up.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(70,'A. P. J. Abdul Kalam','If you want to shine like a sun, first burn like a sun.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(71,'Mahatma Gandhi','In a gentle way, you can shake the world.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(72,'Stephen King','The scariest moment is always just before you start.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(73,'Oscar Wilde','Experience is simply the name we give our mistakes.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(74,'Napoleon Hill','If you do not conquer self, you will be conquered by self.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(75,'Jim Rohn','You cannot change your destination overnight, but you can change your direction overnight.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(76,'Aristotle','The worst form of inequality is to try to make unequal things equal.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(77,'Napoleon Hill','Don`t wait. The time will never be just right.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(78,'William Shakespeare','There is nothing either good or bad but thinking makes it so.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(79,'Robert Frost','Education is the ability to listen to almost anything without losing your temper or your self-confidence.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(80,'Nelson Mandela','Live life as though nobody is watching, and express yourself as though everyone is listening.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(81,'Buddha','Just as a candle cannot burn without fire, men cannot live without a spiritual life.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(82,'Bruce Lee','The most dangerous person is the one who listens, thinks and observes.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(83,'Steve Jobs','The only way to do great work is to love what you do. If you have not found it yet, keep looking.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(84,'Elon Musk','When something is important enough, you do it even if the odds are not in your favor.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(85,'Albert Einstein','The measure of intelligence is the ability to change.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(86,'Plato','Honesty is for the most part less profitable than dishonesty.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(87,'Napoleon Hill','It is literally true that you can succeed best and quickest by helping others to succeed.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(88,'Martin Luther King Jr','Nothing in the world is more dangerous than sincere ignorance and conscientious stupidity.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(89,'Benjamin Franklin','By failing to prepare, you are preparing to fail.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(90,'Steve Jobs','If you really look closely, most overnight successes took a long time.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(91,'Napoleon Hill','Whatever the mind of man can conceive and believe, it can achieve.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(92,'Oscar Wilde','The only thing to do with good advice is to pass it on. It is never of any use to oneself.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(93,'Mother Teresa','If you judge people, you have no time to love them.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(94,'Thomas Edison','Opportunity is missed by most people because it is dressed in overalls and looks like work.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(95,'Albert Einstein','A ship is always safe at shore but that is not what it’s built for.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(96,'Martin Luther King Jr','Intelligence plus character, that is the goal of true education.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(97,'Robert Frost','Don`t ever take a fence down until you know why it was put up.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(98,'Elon Musk','It’s OK to have your eggs in one basket as long as you control what happens to that basket.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(99,'Walt Whitman','Re-examine all that you have been told, dismiss that which insults your soul.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(100,'Benjamin Franklin','Either write something worth reading or do something worth writing.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(101,'A. P. J. Abdul Kalam','One best book is equal to a hundred good friends, but one good friend is equal to a library.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(102,'William Shakespeare','Ignorance is the curse of God; knowledge is the wing wherewith we fly to heaven.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(103,'Swami Vivekananda','Truth can be stated in a thousand different ways, yet each one can be true.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(104,'Abraham Lincoln','Character is like a tree and reputation like a shadow. The shadow is what we think of it; the tree is the real thing.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(105,'Buddha','If you light a lamp for somebody, it will also brighten your path.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(106,'Nelson Mandela','One of the most difficult things is not to change society but to change yourself.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(107,'Aristotle','The energy of the mind is the essence of life.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(108,'Henry Ford','Whether you think you can, or you think you can not you are right.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(109,'Plato','Wise men speak because they have something to say; Fools because they have to say something.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(110,'Thomas Edison','Just because something doesn’t do what you planned it to do doesn’t mean it’s useless.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(111,'Oscar Wilde','To live is the rarest thing in the world. Most people exist, that is all.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(112,'Martin Luther King Jr','He who is devoid of the power to forgive is devoid of the power to love.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(113,'Mahatma Gandhi','A man is but a product of his thoughts. What he thinks he becomes.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(114,'Mother Teresa','Be faithful in small things because it is in them that your strength lies.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(115,'Walt Whitman','If you want me again look for me under your boot-soles.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(116,'Stephen King','Monsters are real, and ghosts are real too. They live inside us, and sometimes, they win.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(117,'Jim Rohn','The more you care, the stronger you can be.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(118,'Robert Frost','Never be bullied into silence. Never allow yourself to be made a victim. Accept no one’s definition of your life; define yourself.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(119,'Benjamin Franklin','Tell me and I forget, teach me and I may remember, involve me and I learn.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(120,'Elon Musk','The first step is to establish that something is possible; then probability will occur.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(121,'A. P. J. Abdul Kalam','Life is a difficult game. You can win it only by retaining your birthright to be a person.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(122,'William Shakespeare','Some are born great, some achieve greatness, and some have greatness thrust upon them.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(123,'Swami Vivekananda','The more we come out and do good to others, the more our hearts will be purified, and God will be in them.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(124,'Abraham Lincoln','If there is anything that a man can do well, I say let him do it. Give him a chance.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(125,'Buddha','To be angry is to let others’ mistakes punish yourself.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(126,'Nelson Mandela','As we are liberated from our own fear, our presence automatically liberates others.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(127,'Aristotle','Pleasure in the job puts perfection in the work.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(128,'Henry Ford','Anyone who stops learning is old, whether at twenty or eighty. Anyone who keeps learning stays young.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(129,'Plato','He who is not a good servant will not be a good master.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(130,'Thomas Edison','When you have exhausted all possibilities, remember this: you have not.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(131,'Oscar Wilde','I am so clever that sometimes I do not understand a single word of what I am saying.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(132,'Martin Luther King Jr','Love is the only force capable of transforming an enemy into friend.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(133,'Mahatma Gandhi','I will not let anyone walk through my mind with their dirty feet.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(134,'Mother Teresa','Spread love everywhere you go. Let no one ever come to you without leaving happier.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(135,'Walt Whitman','Battles are lost in the same spirit in which they are won.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(136,'Stephen King','Good books do not give up all their secrets at once.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(137,'Jim Rohn','If you don’t like how things are, change it! You’re not a tree.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(138,'Robert Frost','If we could not laugh we would all go insane.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(139,'Benjamin Franklin','In wine there is wisdom, in beer there is Freedom, in water there is bacteria.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(140,'Albert Einstein','All religions, arts and sciences are branches of the same tree.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(141,'A. P. J. Abdul Kalam','We have no ability to be equal to all have opportunities equal to their ability lane.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(142,'William Shakespeare','Things done well and with a care, exempt themselves from fear.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(143,'Swami Vivekananda','All the powers in the universe are already ours. It is we who have put our hands before our eyes and cry that it is dark.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(144,'Abraham Lincoln','Books serve to show a man that those original thoughts of his are not very new at all.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(145,'Buddha','One moment can change a day, one day can change a life and one life can change the world.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(146,'Nelson Mandela','Everyone can rise above their circumstances and achieve success if they are dedicated to and passionate about what they do.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(147,'Aristotle','Men create gods after their own image, not only with regard to their form but with regard to their mode of life.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(148,'Henry Ford','The only real mistake is the one from which we learn nothing.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(149,'Plato','There are two things a person should never be angry at, what they can help, and what they cannot.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(150,'Thomas Edison','Genius is one percent inspiration and ninety-nine percent perspiration.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(151,'Oscar Wilde','Never love anyone who treats you like you are ordinary.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(152,'Martin Luther King Jr','It is not enough to say we must not wage war. It is necessary to love peace and sacrifice for it.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(153,'Mahatma Gandhi','Happiness is when what you think, what you say, and what you do are in harmony.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(154,'Mother Teresa','Not all of us can do great things. But we can do small things with great love.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(155,'Walt Whitman','The real war will never get in the books.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(156,'Stephen King','We lie best when we lie to ourselves.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(157,'Jim Rohn','Discipline has within it the potential for creating future miracles.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(158,'Robert Frost','Home is the place where, when you have to go there, they have to take you in.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(159,'Benjamin Franklin','Never ruin an apology with an excuse.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(160,'Albert Einstein','he important thing is to not stop questioning. Curiosity has its own reason for existing.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(161,'A. P. J. Abdul Kalam','Man needs difficulties because to enjoy the success that they need to.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(162,'William Shakespeare','The empty vessel makes the loudest sound.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(163,'Swami Vivekananda','External nature is only internal nature writ large.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(164,'Abraham Lincoln','The leading rule for the lawyer, as for the man of every calling, is diligence.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(165,'Buddha','To keep the body in good health is a duty; otherwise, we shall not be able to keep our mind strong and clear.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(166,'Nelson Mandela','To be free is not merely to cast off one’s chains, but to live in a way that respects and enhances the freedom of others.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(167,'Aristotle','There was never a genius without a tincture of madness.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(168,'Henry Ford','You can’t build a reputation on what you are going to do.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(169,'Plato','Knowledge without justice ought to be called cunning rather than wisdom.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(170,'Thomas Edison','I have not failed. I’ve just found 10,000 ways that won’t work.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(171,'Oscar Wilde','The books that the world calls immoral are books that show the world its own shame.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(172,'Martin Luther King Jr','A man who won’t die for something is not fit to live.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(173,'Mahatma Gandhi','The weak can never forgive. Forgiveness is an attribute of the strong.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(174,'Mother Teresa','The hunger for love is much more difficult to remove than the hunger for bread.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(175,'Walt Whitman','I swear to you, there are divine things more beautiful than words can tell.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(176,'Stephen King','When all else fails, give up and go to the library.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(177,'Jim Rohn','Life is not just the passing of time. Life is the collection of experiences and their intensity.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(178,'Robert Frost','Do not ever take a fence down until you know why it was put up.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(179,'Benjamin Franklin','Well done is better than well said.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(180,'Albert Einstein','Life is like riding a bicycle. To keep your balance you must keep moving.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(181,'A. P. J. Abdul Kalam','Excellence is a continuous process and not an accident.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(182,'Swami Vivekananda','When an idea exclusively occupies the mind, it is transformed into an actual physical or mental state.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(183,'Abraham Lincoln','You have to do your own growing no matter how tall your grandfather was.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(184,'Buddha','Your purpose in life is to find your purpose and give your whole heart and soul to it.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(185,'Albert Einstein','Imagination is more important than knowledge. Knowledge is limited. Imagination encircles the world.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(186,'Aristotle','The greatest virtues are those which are most useful to other persons.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(187,'Henry Ford','Don’t find fault, find a remedy; anybody can complain.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(188,'Plato','Poetry is nearer to vital truth than history.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(189,'Martin Luther King Jr','We must accept finite disappointment, but never lose infinite hope.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(190,'Mahatma Gandhi','Live as if you were to die tomorrow. Learn as if you were to live forever.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(191,'Mother Teresa','The most terrible poverty is loneliness, and the feeling of being unloved.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(192,'Walt Whitman','My words itch at your ears till you understand them.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(193,'Stephen King','Only enemies speak the truth; friends and lovers lie endlessly, caught in the web of duty.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(194,'Napoleon Hill','If you can not do great things, do small things in a great way.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(195,'Jim Rohn','Happiness is not something you postpone for the future; it is something you design for the present.');");
        e_2.execAll(sQLiteDatabase,
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(196,'Robert Frost','I am not confused. I am just well mixed.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(197,'Benjamin Franklin','Instead of cursing the darkness, light a candle.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(198,'Elon Musk','I think it is possible for ordinary people to choose to be extraordinary.');",
                "insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(199,'Nelson Mandela','May your choices reflect your hopes, not your fears.');");
        // Quote 200 is the last seeded row, so a fresh table holds sequence numbers 1 to 200 in
        // order.
        sQLiteDatabase.execSQL("insert into TAB_QUOTES(QUOTES_SEQ,QUOTES_AUTHOR,QUOTES_DATA) values(200,'William Shakespeare','My words fly up, my thoughts remain below; Words without thoughts never to heaven go.');");
    }

    /**
     * Any version change drops all four tables and rebuilds them through onCreate. Home layouts,
     * widgets added by insertWidget and saved themes are lost, and only the default widgets and
     * seeded quotes come back. The old and new version numbers are ignored.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // DROP TABLE IF EXISTS lets this run even on a database where some of the tables were
        // never created.
        e_2.execAll(sQLiteDatabase, "DROP TABLE IF EXISTS home", "DROP TABLE IF EXISTS widget",
                "DROP TABLE IF EXISTS TAB_QUOTES", "DROP TABLE IF EXISTS theme");
        onCreate(sQLiteDatabase);
    }

    /**
     * Moving to a lower version is handled the same as moving up: every table is dropped and
     * rebuilt.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        onUpgrade(sQLiteDatabase, i, i2);
    }

}
