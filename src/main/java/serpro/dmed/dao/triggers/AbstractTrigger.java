/*
 * Base for H2 triggers. TriggerAdapter.init records the trigger's type and its before/after flag,
 * and fire uses both to call one of six hooks. The hooks do nothing here, so a subclass overrides
 * only the events it handles. close and remove are empty as well.
 */
package serpro.dmed.dao.triggers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.h2.tools.TriggerAdapter;

public abstract class AbstractTrigger extends TriggerAdapter {
	
	protected static Logger LOG = LogManager.getLogger(AbstractTrigger.class);
	
	/**
	 * Thirteen suffixes: the twelve Portuguese month abbreviations in calendar order, then "_13".
	 */
	public static final String[] SUFIXOS_VALORES = new String[] { "_JAN", "_FEV", "_MAR", "_ABR", "_MAI", "_JUN",
			"_JUL", "_AGO", "_SET", "_OUT", "_NOV", "_DEZ", "_13" };

	@Override
	public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before,
			int type) throws SQLException {
		super.init(conn, schemaName, triggerName, tableName, before, type);
	}

	/**
	 * The type codes are H2's Trigger constants: 1 INSERT, 2 UPDATE, 4 DELETE. A type that is not
	 * exactly one of these calls no hook.
	 */
	public void fire(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {

		if (type == 1) {
			if (before) {
				beforeInsert(conn, oldRow, newRow);
			} else {
				afterInsert(conn, oldRow, newRow);
			}
		} else if (type == 2) {
			if (before) {
				beforeUpdate(conn, oldRow, newRow);
			} else {
				afterUpdate(conn, oldRow, newRow);
			}
		} else if (type == 4) { // DELETE
			if (before) {
				beforeDelete(conn, oldRow, newRow);
			} else {
				afterDelete(conn, oldRow, newRow);
			}
		}
	}

	
	protected void afterDelete(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
	}
	
	protected void beforeDelete(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
	}

	protected void afterUpdate(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
	}

	protected void beforeUpdate(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
	}

	protected void afterInsert(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
	}

	protected void beforeInsert(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
	}

	public void close() throws SQLException {
	}

	public void remove() throws SQLException {
	}
}
