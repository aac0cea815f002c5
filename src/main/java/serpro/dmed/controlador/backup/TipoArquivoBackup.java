/*
 * Turns a backup type into a file extension and two flags telling whether that type is a
 * declaration backup or a database backup; TIPO_NENHUM sets both flags false and the extension
 * empty.
 */
package serpro.dmed.controlador.backup;

public class TipoArquivoBackup 
{
	private String extensao;
	private enum_TipoBackup tipoBackup;
	boolean declaracao;
	boolean banco;

	public enum enum_TipoBackup
	{
		TIPO_NENHUM,
		TIPO_CMP,
		TIPO_DBK
	}
	
	public TipoArquivoBackup(enum_TipoBackup tipo)
	{
			
		switch (tipo) 
		{
		case TIPO_NENHUM:
			{
				extensao = "";
				declaracao = false;
				banco = false;
			}
			
			break;
		case TIPO_CMP: 
		{
			extensao = "cmp";
			declaracao = false;
			banco = true;
		}
			break;
		case TIPO_DBK:
		{
			
			extensao = "/";
			declaracao = true;
			banco = false;
		}
			break;
		}
	}
	
	public boolean isDeclaracao() 
	{
		return declaracao;
	}

	public boolean isBanco() 
	{
		return banco;
	}
	
	public String getExtensao() 
	{
		return extensao;
	}
}
