/*
 * Gives BaseReport a public constructor taking only the table name.
 */
package unnamed;

public class ReportData extends BaseReport {
    public ReportData(final String tableName) {
        super(tableName);
    }
}
