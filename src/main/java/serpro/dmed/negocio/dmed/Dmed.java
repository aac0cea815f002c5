/*
 * Holds one DMED declaration as a business object. The constructor builds each field as an
 * Informacao named by an EAtributos constant and registers most of them in an ordered map keyed by
 * that constant. validar walks that map, or looks up a single key, and asks each field to validate
 * itself. It stores the most severe return of each failing field in retornosValidacoes, and
 * isValido reports the outcome of the last run. getInstance keeps a static cached copy loaded
 * through DmedDAO, and every constructor call clears that cache.
 */
package serpro.dmed.negocio.dmed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimento;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;

public class Dmed extends ObjetoNegocio implements IDmed {

	/**
	 * Cached instance served by getInstance; each constructor call resets it to null, so the next
	 * getInstance call loads it again through DmedDAO.
	 */
	private static Dmed declaranteSingleton;

	private Inteiro id;
	private Alfa anoCalendario;
	private Alfa anoReferencia;
	private IPessoa responsavelCnpj;
	private Alfa inRetificadora;
	private Alfa nrRecibo;
	private DataDmed dataEvento;
	private Alfa inSituacaoDecl;
	private Alfa inDeclarante;
	private Alfa nrRegistroAns;
	private Alfa cdCnes;
	private Alfa inEstruturaLeiaute;
	/**
	 * Built without this object as owner and never put into atributos, so validar does not check
	 * it.
	 */
	private IResponsavelPreenchimento responsavel = null;
	private IPessoa declarante;
	private Alfa inPossuiAns;

	/**
	 * Result of the latest validar call; false until one has run.
	 */
	private boolean isValido;
	private RetornosValidacoes retornosValidacoes = new RetornosValidacoes();
	/**
	 * Insertion order fixes the order in which validar visits fields; each key is derived from the
	 * field's nomeCampo.
	 */
	private LinkedHashMap<EAtributos, Informacao> atributos = new LinkedHashMap<EAtributos, Informacao>();

	public Dmed() {
		this.id = new Inteiro(this, "Id da declaração");
		this.declarante = new Pessoa(this);
		// The declarante gets tipo "2" while responsavelCnpj below gets "1"; the field names are
		// overridden so map keys and validation returns use the DMED attribute names.
		this.declarante.getInTipo().setConteudo("2");
		this.declarante.getNi().setNomeCampo(EAtributos.DMED_NI.toString());
		this.declarante.getNome().setNomeCampo(EAtributos.DMED_NOME.toString());
		this.anoCalendario = new Alfa(this, EAtributos.DMED_ANO_CALENDARIO.toString());
		this.anoReferencia = new Alfa(this, EAtributos.DMED_ANO_REFERENCIA.toString());
		this.inRetificadora = new Alfa(this, EAtributos.DMED_RETIFICADORA.toString());
		// A new declaration starts as non-rectifying ("N").
		this.inRetificadora.setConteudo("N");
		this.nrRecibo = new Alfa(this, EAtributos.DMED_NRECIBO.toString());
		this.dataEvento = new DataDmed(this, EAtributos.DMED_DATA_EVENTO.toString());
		this.inSituacaoDecl = new Alfa(this, EAtributos.DMED_SITUACAO.toString());
		this.inDeclarante = new Alfa(this, EAtributos.DMED_IN_DECLARANTE.toString());
		this.nrRegistroAns = new Alfa(this, EAtributos.DMED_ANS.toString());
		this.cdCnes = new Alfa(this, EAtributos.DMED_CNES.toString());
		this.responsavel = new ResponsavelPreenchimento();
		this.responsavelCnpj = new Pessoa(this);
		this.responsavelCnpj.getInTipo().setConteudo("1");
		this.responsavelCnpj.getNi().setNomeCampo(EAtributos.DMED_RESPONSAVEL_CPJ.toString());
		this.inEstruturaLeiaute = new Alfa(this, EAtributos.DMED_ESTRUTURA_LAYOUT.toString());
		this.inPossuiAns = new Alfa(this, EAtributos.DMED_POSSUI_ANS.toString());
		declaranteSingleton = null;

		// valueOf needs each nomeCampo to equal an EAtributos constant name exactly, else it
		// throws IllegalArgumentException; id and responsavel are left out, so validar never
		// checks them.
		atributos.put(EAtributos.valueOf(declarante.getNi().getNomeCampo()), this.declarante.getNi());
		atributos.put(EAtributos.valueOf(declarante.getNome().getNomeCampo()), this.declarante.getNome());
		atributos.put(EAtributos.valueOf(anoCalendario.getNomeCampo()), this.anoCalendario);
		atributos.put(EAtributos.valueOf(anoReferencia.getNomeCampo()), this.anoReferencia);
		atributos.put(EAtributos.valueOf(inRetificadora.getNomeCampo()), this.inRetificadora);
		atributos.put(EAtributos.valueOf(nrRecibo.getNomeCampo()), this.nrRecibo);
		atributos.put(EAtributos.valueOf(dataEvento.getNomeCampo()), this.dataEvento);
		atributos.put(EAtributos.valueOf(inSituacaoDecl.getNomeCampo()), this.inSituacaoDecl);
		atributos.put(EAtributos.valueOf(inDeclarante.getNomeCampo()), this.inDeclarante);
		atributos.put(EAtributos.valueOf(nrRegistroAns.getNomeCampo()), this.nrRegistroAns);
		atributos.put(EAtributos.valueOf(cdCnes.getNomeCampo()), this.cdCnes);
		atributos.put(EAtributos.valueOf(responsavelCnpj.getNi().getNomeCampo()), this.responsavelCnpj.getNi());
		atributos.put(EAtributos.valueOf(inEstruturaLeiaute.getNomeCampo()), this.inEstruturaLeiaute);
		atributos.put(EAtributos.valueOf(inPossuiAns.getNomeCampo()), this.inPossuiAns);
	}

	public Inteiro getId() {
		return id;
	}

	public IResponsavelPreenchimento getResponsavel() {
		return responsavel;
	}

	public Alfa getAnoCalendario() {
		return anoCalendario;
	}

	/**
	 * Parses the string form of anoCalendario and returns 16 when it is greater than the fifth
	 * entry of Constantes.ANO_CALENDARIO_VALIDO, otherwise 18; a non-numeric year makes parseInt
	 * throw NumberFormatException.
	 */
	public int getIdadeDezesseisOuDezoitoAnos(){ 
		if (Integer.parseInt(anoCalendario.toString()) > Integer.parseInt(Constantes.ANO_CALENDARIO_VALIDO[4])) {
			return 16; 
		} else { 
			return 18; 
		}
	}
	
	public Alfa getAnoReferencia() {
		return anoReferencia;
	}

	public IPessoa getResponsavelCnpj() {
		return responsavelCnpj;
	}

	public Alfa getInRetificadora() {
		return inRetificadora;
	}

	public Alfa getNrRecibo() {
		return nrRecibo;
	}

	public DataDmed getDataEvento() {
		return dataEvento;
	}

	public Alfa getInSituacaoDecl() {
		return inSituacaoDecl;
	}

	public Alfa getInDeclarante() {
		return inDeclarante;
	}

	public Alfa getNrRegistroAns() {
		return nrRegistroAns;
	}

	public Alfa getCdCnes() {
		return cdCnes;
	}

	public Alfa getInEstruturaLeiaute() {
		return inEstruturaLeiaute;
	}

	public IPessoa getDeclarante() {
		return declarante;
	}

	@Override
	public boolean isValido() {
		return this.isValido;
	}

	/**
	 * Validates only the given attribute after clearing earlier results; atributo must be a key of
	 * atributos.
	 */
	public void validar(EAtributos atributo) {
		this.isValido = true;
		this.retornosValidacoes.clear();
		if(!isValido(this.atributos.get(atributo))) { this.isValido = false; }
	}

	@Override
	public void validar() {
		this.isValido = true;
		this.retornosValidacoes.clear();
		// Checks every mapped field without stopping at the first failure, so retornosValidacoes
		// can end with one entry per failing field.
		Set<EAtributos> set = this.atributos.keySet();
		for(Iterator<EAtributos> i = set.iterator(); i.hasNext();) {
			if(!isValido(this.atributos.get(i.next()))) { this.isValido = false; }
		}
	}

	/**
	 * A field passes only when it is valid and its returns carry no warnings; a valid field with a
	 * warning still yields false.
	 */
	private boolean isValido(Informacao info) {
		RetornosValidacoes rv = info.validar();
		if(info.isValido() && !RetornoValidacaoDmed.possuiAvisos(rv)) { return true; }
		else {
			if(!info.isValido()) { System.out.println("4 " + info.asString()); }
			if(RetornoValidacaoDmed.possuiAvisos(rv)) { System.out.println("5 " + RetornoValidacaoDmed.possuiAvisos(rv)); }
			// Only the first most severe return is kept, tagged with the attribute derived from
			// the field name; returns of any other type still count as failure but are not
			// recorded.
			RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
			if(r instanceof RetornoValidacaoDmed) {
				((RetornoValidacaoDmed)r).setIdAtributo(EAtributos.valueOf(info.getNomeCampo()));
				retornosValidacoes.add(r);
			}
			return false;
		}
	}

	public RetornosValidacoes getRetornoValidacoes() {
		return retornosValidacoes;
	}

	/**
	 * On first call loads the declaration via DmedDAO in DIGITACAO mode and casts it to Dmed;
	 * later calls return the cached object until a new Dmed is constructed.
	 */
	public static Dmed getInstance() {
		if(Dmed.declaranteSingleton == null) {
			DmedDAO declaranteDAO = new DmedDAO(EOperacao.DIGITACAO);
			Dmed.declaranteSingleton = (Dmed)declaranteDAO.consultar();
		}
		return Dmed.declaranteSingleton;
	}

	public Alfa getInPossuiAns() {
		return inPossuiAns;
	}

}
