/*
 * Supplies Hibernate with JDBC connection providers for H2 database files, and also resolves the
 * current tenant. Both are driven by the file path that HibernateUtil.getArquivoCorrente()
 * reports. Only one provider is kept, in static fields shared by every instance. When the reported
 * file changes, the old provider is shut down and a DriverManager-based provider is built for the
 * new file. Tenant identifiers ending in MASTER get no provider here, and liberarProviderCorrente
 * can be called from outside to close the open database and clear the cached state.
 */
package serpro.dmed.db.h2;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Environment;
import org.hibernate.context.spi.CurrentTenantIdentifierResolver;
import org.hibernate.engine.jdbc.connections.internal.DriverManagerConnectionProviderImpl;
import org.hibernate.engine.jdbc.connections.spi.AbstractMultiTenantConnectionProvider;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.service.spi.ServiceRegistryAwareService;
import org.hibernate.service.spi.ServiceRegistryImplementor;

import serpro.dmed.db.HibernateUtil;

public class DmedMultiTenantConnectionProvider extends AbstractMultiTenantConnectionProvider implements CurrentTenantIdentifierResolver, ServiceRegistryAwareService {

	private static final Logger LOG = LogManager.getLogger(DmedMultiTenantConnectionProvider.class);

	private static final long serialVersionUID = 1L;

	private static final String SENHA_BANCO = "masterkey";
	private static final String USUARIO_BANCO = "admin";
	private static final String PREFIXO_CONEXAO_BANCO = "jdbc:h2:nio:";
	/**
	 * IFEXISTS=TRUE makes H2 refuse a file that does not already exist, so a missing path fails
	 * when connecting instead of creating an empty database.
	 */
	private static final String SUFIXO_CONEXAO_BANCO = ";TRACE_LEVEL_FILE=0;IFEXISTS=TRUE;REUSE_SPACE=FALSE";

	private static String tenantCorrente = null;
	private static ConnectionProvider providerCorrente;
	private static ServiceRegistryImplementor currentServiceRegistry = null; 

	@Override
	public void injectServices(ServiceRegistryImplementor serviceRegistry) {
		currentServiceRegistry = serviceRegistry;
	}

	@Override
	protected ConnectionProvider getAnyConnectionProvider() {
		return null;
	}

	@Override
	protected ConnectionProvider selectConnectionProvider(String tenantIdentifier) {
		return getConnectionProviderForTenant(tenantIdentifier);
	}

	private ConnectionProvider getConnectionProviderForTenant(String tenantId) {
		// Apart from this suffix check the tenantId argument is not used; the database path always
		// comes from HibernateUtil.
		if (! tenantId.endsWith("MASTER")) {
			String tenantIdAux = HibernateUtil.getArquivoCorrente();
			if (tenantIdAux != tenantCorrente) {
				// The old database is closed and both static fields are cleared before the new
				// path is stored, so at most one H2 file is held open through this class.
				liberarProviderCorrente();
				tenantCorrente = tenantIdAux;
				LOG.info("Criando connection provider para o tenant " + tenantIdAux);
				Properties dbProps = new Properties();
				if (HibernateUtil.OPCAO_LOG4JDBC_REMIX) {
					dbProps.put(Environment.DRIVER, "net.sf.log4jdbc.DriverSpy");
					dbProps.put(AvailableSettings.URL, "jdbc:log4jdbc:h2:nio:" + tenantIdAux + SUFIXO_CONEXAO_BANCO);
				} else {
					dbProps.put(Environment.DRIVER, "org.h2.Driver");
					dbProps.put(AvailableSettings.URL, PREFIXO_CONEXAO_BANCO + tenantIdAux + SUFIXO_CONEXAO_BANCO);
				}
				dbProps.put(Environment.USER, USUARIO_BANCO);
				dbProps.put(Environment.PASS, SENHA_BANCO);
				dbProps.put(Environment.DIALECT, "org.hibernate.dialect.H2Dialect");
				dbProps.put(Environment.ISOLATION, String.valueOf(Connection.TRANSACTION_READ_COMMITTED));
				// Stops Hibernate from querying JDBC metadata for defaults when the provider is
				// configured.
				dbProps.put("hibernate.temp.use_jdbc_metadata_defaults", "false");
				
				DriverManagerConnectionProviderImpl provider = new DriverManagerConnectionProviderImpl();

				provider.configure(dbProps);

				providerCorrente = provider;

				return provider;
			} else {
				LOG.info("Fornecendo o connection provider já existente para o tenant " + tenantIdAux);
				return providerCorrente;
			}
		} else {
			return null;
		}
	}

	@Override
	public String resolveCurrentTenantIdentifier() {
		if (HibernateUtil.getArquivoCorrente() != null)
			return HibernateUtil.getArquivoCorrente();
		else
			return null;
	}

	@Override
	public boolean validateExistingCurrentSessions() {
		return true;
	}

	public static void liberarProviderCorrente() {
		if (providerCorrente != null) {
			LOG.info("Fechando o connection provider " + tenantCorrente);
			// SHUTDOWN closes the H2 database itself; if it throws, the exception is only printed,
			// and the pool is still stopped and both fields still reset.
			try (Statement stmt = providerCorrente.getConnection().createStatement()) {
				stmt.execute("SHUTDOWN");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			((DriverManagerConnectionProviderImpl) providerCorrente).stop();
		}
		tenantCorrente = null;
		providerCorrente = null;
	}

}
