/*
 * Feeds JasperReports a single record whose every field value is an empty string.
 */
package serpro.dmed.visao.recibo;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class JRDataSourceRecibo implements JRDataSource {

    /**
     * It is never reset here, so a second pass over the same instance yields no record.
     */
    public int count = 0;
	
	@Override	
	public Object getFieldValue(JRField field) throws JRException {		
		return "";
	}

	// Yields exactly one record so the report is filled once
	@Override
	public boolean next() throws JRException {
		
		if(count == 0 ) {
			count ++; 
			return true;
		}
		
		return false;
	}

}
