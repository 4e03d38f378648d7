/*
 * Wraps the grid job services: the constructor reads settings from the given Properties with
 * defaults, publishes the proxy and certificate paths as JVM system properties, builds the
 * WMProxy, delegation and LB clients, and delegates the local proxy if it is still valid. The
 * local proxy file at proxyOutput is the shared state: buildProxy writes it, isProxyValid and
 * createProxyfromCertReq read it, and setUpService hands its path to the SSL layer. Submission
 * reads the JDL, registers the job under delegationId, copies the input sandbox over GridFTP to
 * the sandbox URI the service returns, then starts the job. Status comes from the LB service, and
 * output files are copied back under workDirUrl.
 */
package alvero;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.glite.jdl.Ad;
import org.glite.jdl.JobAd;
import org.glite.security.delegation.GrDPX509Util;
import org.glite.security.delegation.GrDProxyGenerator;
import org.glite.security.voms.contact.VOMSProxyInit;
import org.glite.security.voms.contact.VOMSRequestOptions;
import org.glite.wms.wmproxy.JobIdStructType;
import org.glite.wms.wmproxy.StringAndLongList;
import org.glite.wms.wmproxy.StringAndLongType;
import org.glite.wms.wmproxy.StringList;
import org.glite.wms.wmproxy.WMProxyLocator;
import org.glite.wms.wmproxy.WMProxyStub;
import org.glite.wsdl.services.lb.LoggingAndBookkeepingLocator;
import org.glite.wsdl.services.lb.LoggingAndBookkeepingPortType;
import org.glite.wsdl.types.lb.JobFlags;
import org.glite.wsdl.types.lb.JobFlagsValue;
import org.glite.wsdl.types.lb.JobStatus;
import org.globus.io.urlcopy.UrlCopy;
import org.globus.io.urlcopy.UrlCopyException;
import org.globus.util.GlobusURL;
import org.gridsite.www.namespaces.delegation_1.DelegationSoapBindingStub;

/**
 *  Class where Services of Grid are set and access to them are provided
 * 
 *@param vomsesPath path of voms files
 *@param proxyOutput path of proxy file
 *@param delegationId Id used for the delegation to the WMProxy service
 *@param workDirUrl is the work directory on local filesystem, 
 *                 as an URL starting with "file:///"
 *@param proxyInit is the service to get the proxy file
 *@param wmClient is the WMProxy service
 *@param lbClient is the LB service

 */
public class GridServices {
	/**
	 * Set only by buildProxy, so it stays null when the constructor found a valid proxy file.
	 */
	private VOMSProxyInit proxyInit;
	private WMProxyStub wmClient;
	/**
	 * Delegation port on the same WMProxy URL; it is used only to fetch the proxy request, while
	 * the signed proxy goes back through wmClient.
	 */
	private DelegationSoapBindingStub wmClientNew;
	private WMProxyLocator wmLocator;
	private LoggingAndBookkeepingPortType lbClient;
	private LoggingAndBookkeepingLocator lbLocator;
	
	private String proxyOutput;
	private String vomsesPath;
	private String vomsdir;
	private String caDir;
	private URL wmproxyUrl ;
	/**
	 * The same id goes to getProxyReq, putProxy, jobRegister and jobListMatch, so jobs run under
	 * whichever credential was last delegated with it.
	 */
	private String delegationId;
	/**
	 * Output file names are appended to this prefix with no separator added, so it must end with
	 * one, as the default does.
	 */
	private String workDirUrl;
	
	private URL lbproxyUrl ;
	
	
	public GridServices(Properties AppParams) throws RemoteException
	{
		// Inizializza il proxy...
		
	    String tmpDir		=	AppParams.getProperty("tmpDir",System.getProperty("java.io.tmpdir"));
	    String userGlobusDir	=	AppParams.getProperty("userGlobusDir", System.getProperty("user.home")+File.separator+".globus");

	    // With tmpDir "/tmp" and user.name "grid", the default is "/tmp/x509up_u_grid".
	    proxyOutput		=	AppParams.getProperty("proxyFile",tmpDir+File.separator+"x509up_u_"+System.getProperty("user.name"));
	    vomsesPath 		= 	AppParams.getProperty("vomsesDir", userGlobusDir+File.separator+"vomses");
	    vomsdir		=	AppParams.getProperty("vomsDir", userGlobusDir+File.separator+"vomsdir");
	    caDir			= 	AppParams.getProperty("caDir",userGlobusDir+File.separator+ "certificates");
		delegationId	=	AppParams.getProperty("delegationId", System.getProperty("user.name"));
	    
		// cerca di ottenere un client per il WMProxy e LB Proxy...
	    
		String wmProxyLink = AppParams.getProperty("WMProxyURL","https://wms.grid.example:7443/glite_wms_wmproxy_server");
		String lbProxyLink = AppParams.getProperty("LBProxyURL","https://wms.grid.example:9003");

		// fissa i percorsi per i servizi WMProxy and LBProxy
		try {
			wmproxyUrl  = new URL(wmProxyLink);
			lbproxyUrl  = new URL(lbProxyLink);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
	    workDirUrl =AppParams.getProperty("workDirURL","file:///./");

		// Setta i path di default dei servizi WMS
		System.setProperty("VOMSES_LOCATION", this.vomsesPath);
		System.setProperty("VOMSDIR", this.vomsdir);
		System.setProperty("CADIR", caDir);
		
		if (AppParams.containsKey("UserCertPKCS12File"))
			 System.setProperty("PKCS12_USER_CERT", AppParams.getProperty("UserCertPKCS12File"));

		// Inizializza i client di servizi WMProxy e LB

	    try {
	        // Must run before wmServerGetProxy, which needs wmClientNew; a failure here is only
	        // logged.
	        setUpService();
		}  catch (ServiceException e) {
			System.err.print("setup Failed!");
			e.printStackTrace();
		}
		
		// Delegation is tried only for an existing, unexpired proxy file; otherwise the caller
		// must call buildProxy first.
		if (isProxyValid())
			try {
				wmServerGetProxy();
			} catch (CertificateExpiredException e) {
				System.err.print("proxy Failed!");
				e.printStackTrace();
			}
	}	
	
	/**
	 * Creates a VOMS proxy for one VO and FQAN, writes it to proxyOutput, then tries to delegate
	 * it to WMProxy.
	 */
	public void buildProxy(String keyPassword,String voName,String voFQAN,int hours) throws RemoteException
	{

		proxyInit = VOMSProxyInit.instance(keyPassword);
		
		Map<String, VOMSRequestOptions> options = new HashMap<String,VOMSRequestOptions>();
		
		// crea il nuovo proxy con validita di "hours" ore
		VOMSRequestOptions o = new VOMSRequestOptions();
		proxyInit.setProxyOutputFile(proxyOutput);
		// The lifetime is given in seconds, so 12 hours becomes 43200.
		proxyInit.setProxyLifetime(hours * 3600);
		
		o.setVoName(voName);
		o.addFQAN(voFQAN);
		
		// The map is keyed by VO name, so it holds exactly this one options object, and only its
		// values are passed on.
		options.put(voName, o);
		proxyInit.getVomsProxy(options.values());
		
		// Tenta di inviare il proxy al server
		try {
			// A refused delegation is swallowed, so buildProxy returns normally even when the
			// service did not accept the proxy.
			wmServerGetProxy();
		} catch (CertificateExpiredException e) {
			// Ignora l'errore...
		}
	}
	
	/**
	 * Parses only the first certificate in the proxy file, and returns false for a missing file,
	 * any read or parse error, or an expired certificate.
	 */
	public boolean isProxyValid()
	{
		byte[] p = null;
		ByteArrayInputStream bais = null;
		CertificateFactory cf = null;
		X509Certificate cert = null;

		try {

			File proxy = new File(this.proxyOutput);
			if(!proxy.isFile()){
				return false;
			}
			
			p = GrDPX509Util.getFilesBytes(proxy);	
            bais = new ByteArrayInputStream(p);
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(bais );
            
            bais.close();
            
            Date now = new Date();
            
            // A notAfter equal to the current time already counts as expired.
            if (cert.getNotAfter().getTime() <= now.getTime())
            	return false;
		} catch(Exception exc)
		{
			return false;
		}
		return true;
	}
	/**
	 * It tries to get a proxy Req, from the service, and then to give a new
	 * user proxy created from the proxy request.
	 * 
	 *@exception RemoteException if errors occured during the delegation
	 *@exception CertificateExpiredException if the service refuses the proxy request
	 */
	public void wmServerGetProxy() throws RemoteException, CertificateExpiredException {
		String req = "";
		
        try {
            // The service returns a certificate request bound to this delegation id, which the
            // local proxy then signs.
            req = wmClientNew.getProxyReq(this.delegationId);

        } catch (AxisFault e) {
        	// Any Axis fault is reported as an expired certificate, so callers see every refusal
        	// as a proxy problem.
        	throw new CertificateExpiredException(e.getFaultString());
		}
		
		String proxy = createProxyfromCertReq(req);
		// The signed proxy is stored through the main WMProxy stub under the same id used for the
		// request.
		wmClient.putProxy(this.delegationId, proxy);
	}
	
	/**
	 * Parses the JDL file and serializes it again as the string form that WMProxy accepts.
	 */
	public String getJDLString(String jdlFile)throws Exception{
        
		JobAd jad = new JobAd();
        jad.fromFile(jdlFile);
        String jdlString = jad.toString();
        return jdlString;
	}
	
	public Vector<String> getJDLInputSandbox(String jdlFile)throws Exception{
        
		JobAd jad = new JobAd();
        jad.fromFile(jdlFile);
        // The names are used later as paths relative to the directory that holds the JDL file.
        Vector<String> jdlInputSandbox = jad.getStringValue("InputSandbox");
        return jdlInputSandbox;
	}

    public Vector<String> getDAGSubJobs(String jdlFile)throws Exception{
        Vector<String> jdlNodes = new Vector<String>();        
        JobAd jad = new JobAd();
        jad.fromFile(jdlFile);
        
        // The attribute names of the "Nodes" ad are the node names; the child jobs use them as
        // their names when sandboxes are matched in dagJobSubmit.
        Iterator subjobs = jad.getAd("Nodes").attributes();
        
        while(subjobs.hasNext()){  
        	jdlNodes.add(subjobs.next().toString());  
        	
        }
        
        
        return jdlNodes;
    }

    
    /**
     * Returns a node's input sandbox by matching a regular expression on the text of its
     * "description" ad, rather than reading the attribute directly.
     */
    public Vector getDAGSubJobInputSandbox(String subJobId, String jdlFile)throws Exception{
		
		Vector jdlInputSandbox = new Vector();
    	JobAd dag = new JobAd();
        dag.fromFile(jdlFile);
        Ad ad = dag.getAd("Nodes");
        
        ad = ad.getAd(subJobId);
        ad = ad.getAd("description");
         
        String subad = ad.toString();
        // The attribute name is matched case-insensitively by per-letter classes. The list may
        // contain only letters, digits, underscore, quote, dot, comma, space and brackets, so a
        // list with a '/' or '-' does not match and gives an empty result.
        String p = ".*[Ii][Nn][Pp][Uu][Tt][Ss][Aa][Nn][Dd][Bb][Oo][Xx][ ]*=[ ]*\\{([a-zA-Z_0-9\"., \\[\\]]*)\\}.*";  
        Pattern pat = Pattern.compile(p);
        Matcher mat = pat.matcher(subad); 
        while(mat.find()){  
            // For {"a.txt","b.sh"} the group splits into "\"a.txt\"" and "\"b.sh\"", and removing
            // the quotes gives a.txt and b.sh; an item with no quote is dropped.
            String[] files = mat.group(1).split(",");  
            for(int j=0;j<files.length;j++){  
            	if(files[j].contains("\""))
            		jdlInputSandbox.add(files[j].replaceAll("\"", ""));  
            }  
        }  
        
        return jdlInputSandbox;
	}

	/**
	 * Prints each matching computing element's name with the number the service pairs with it.
	 */
	public void jobListMatch(String jdlString )throws RemoteException{
		StringAndLongList result = null;
		StringAndLongType[] list = null;
		
        result = this.wmClient.jobListMatch(jdlString, this.delegationId);

        if (result != null) {
            System.out.println("\n=======================================================================");
            list = result.getFile();
            if (list != null) {
        		int size = list.length;
	            for (int i = 0; i < size; i++) {
            		String ce = list[i].getName();
            		System.out.println("- " + ce + " " + list[i].getSize());
	            }
	        } else {
            	System.out.println("No Computing Element matching your job requirements has been found!");
            }
            System.out.println("=======================================================================");
	    }
	}
	
	/**
	 * Any exception is printed and turns into a null return, so none of the declared exceptions
	 * reaches the caller.
	 */
	public JobIdStructType jobSubmit(String jdlFile)throws RemoteException, UrlCopyException, MalformedURLException{
		
		try{
			String jdlString = this.getJDLString(jdlFile);
			Vector inputSandboxFiles = getJDLInputSandbox(jdlFile);
			// The order is register, upload, start; starting before the upload would run the job
			// without its inputs.
			JobIdStructType jobID = this.wmClient.jobRegister(jdlString, this.delegationId);
			File jdlF = new File(jdlFile).getAbsoluteFile();
			// Sandbox files are read from the JDL file's own directory.
			jobUploadFiles(jobID, inputSandboxFiles, jdlF.getParent());
			this.wmClient.jobStart(jobID.getId());
			return jobID;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	      
	}
	
	/**
	 * Like jobSubmit, but after the parent sandbox it uploads each child job's own node sandbox
	 * before starting the parent.
	 */
	public JobIdStructType dagJobSubmit(String jdlFile){
	      
	    try{
	    	
	      String jdlString = this.getJDLString(jdlFile);

	      Vector inputSandboxFiles = getJDLInputSandbox(jdlFile);
	      File jdlF = new File(jdlFile).getAbsoluteFile();

	      JobIdStructType jobID = this.wmClient.jobRegister(jdlString, this.delegationId);
	      
	      jobUploadFiles(jobID, inputSandboxFiles, jdlF.getParent());
	      
	      JobIdStructType[] subjobs = jobID.getChildrenJob();
	      
	      for(int i=0; i<subjobs.length;i++){

	      // Each child's name is looked up as a node in the DAG's "Nodes" ad to find its input
	      // sandbox.
	      inputSandboxFiles = getDAGSubJobInputSandbox(subjobs[i].getName(), jdlFile);
	      jobUploadFiles(subjobs[i], inputSandboxFiles, jdlF.getParent());

			
		  
	      }

			// Only the parent job is started here.
			this.wmClient.jobStart(jobID.getId());
			return jobID;
	    } catch (Exception e) {
	        e.printStackTrace();
	      return null;
	    }
	}
	
	private void jobUploadFiles(JobIdStructType jobID,
								Vector inputSandboxFiles,
								String path)
								throws MalformedURLException,
		  							   UrlCopyException,
		  							   RemoteException
	{
	      // Only the first URI the service returns is used as the destination.
	      StringList InputSandboxURI = wmClient.getSandboxDestURI(jobID.getId(),"gsiftp");

	      String[] reduced_path = InputSandboxURI.getItem();
	      int pos = reduced_path[0].indexOf("2811");
	      int length = reduced_path[0].length();
	      String front = reduced_path[0].substring(0,pos);
	      String rear = reduced_path[0].substring(pos+4,length);

	      for (int index = 0; index < inputSandboxFiles.size(); index++){
	        String toURL= "";
	        toURL = front + "2811/" + rear;
	        toURL = toURL + "/" + (String)inputSandboxFiles.get(index);
	        String fromURL = "file:///" + path +"/" + (String)inputSandboxFiles.get(index);

	        GlobusURL from = new GlobusURL(fromURL);
	        GlobusURL to = new GlobusURL(toURL);
	        UrlCopy uCopy = new UrlCopy();
	        uCopy.setDestinationUrl(to);
	        uCopy.setSourceUrl(from);
	        // Files are copied one at a time, and the first failed copy propagates and leaves the
	        // remaining files uncopied.
	        uCopy.setUseThirdPartyCopy(true);
	        uCopy.copy();
	      }

	    }
		
	    public JobStatus getJobStatus(String jobIdString) {
	    
	        JobStatus result = null;

	        try {
	            // Requests the job's ClassAds together with its children and their states.
	            JobFlags flags = new JobFlags(new JobFlagsValue[] {
	                    JobFlagsValue.CLASSADS,  
	                    JobFlagsValue.CHILDSTAT,  
	                    JobFlagsValue.CHILDREN   
	            });

	            // Any error is printed and null is returned.
	            result = lbClient.jobStatus(jobIdString, flags);
                
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
	        return result;
	    }
	  
	    /**
	     * Copies each output file reported by WMProxy into workDirUrl, taking the local name from
	     * the remote path.
	     */
	    public void getJobOutput(String jobId)throws RemoteException{
	    	    StringAndLongList result = null;
	    	    StringAndLongType[] list = null;
	    	    result = this.wmClient.getOutputFileList(jobId, "gsiftp");


	    	    if (result != null) {
	    	      list = result.getFile();
	    	      if (list != null) {
	    	        int size = list.length;
	    	        for (int i = 0; i < size; i++) {

	    	      	// Same "2811" rewrite as in jobUploadFiles, with the same exception when the
	    	      	// port text is absent.
	    	      	int pos = list[i].getName().indexOf("2811");
	    	      	int length = list[i].getName().length();
	    	      	String front = list[i].getName().substring(0,pos);
	    	      	String rear = list[i].getName().substring(pos+4,length);

	    	    String fromURL = front + "2811/" + rear;

	    	    int pos_output = list[i].getName().indexOf("output");
	    	    // The name starts one character after the first "output", so ".../output/res.dat"
	    	    // yields "res.dat"; without "output" it starts at index 6.
	    	    String filename = list[i].getName().substring(pos_output+7, length);
	    	    // Names with a ".." segment, raw or URL-encoded, are skipped so that appending
	    	    // them to workDirUrl does not climb above it.
	    	    if (!isWithinWorkDir(filename)) {
	    	    	System.err.println("Skipping output file with invalid name: " + filename);
	    	    	continue;
	    	    }
	    	    String toURL= workDirUrl + filename;
	        	// A failed copy is printed and the loop goes on with the next file, unlike the
	        	// upload, which stops.
	        	try
	        	{

	          GlobusURL from = new GlobusURL(fromURL);
	          GlobusURL to = new GlobusURL(toURL);
	          UrlCopy uCopy = new UrlCopy();
	          uCopy.setDestinationUrl(to);
	          uCopy.setSourceUrl(from);
	          uCopy.setUseThirdPartyCopy(true);
	          uCopy.copy();

	            }catch (Exception e){
	            		System.err.println(e.getMessage());
	            	}
	        }
	      }
	      else {
	          System.out.println("No output files for this job!");
	        }
	      }
	      else{
	      System.out.println("An empty list has been received");
	      }

	    }
	    
	    public void jobPurge(String jobId)throws RemoteException{
	    	wmClient.jobPurge(jobId);
	    }

	    /**
	     * Tells whether a relative output file name stays below the work directory.
	     */
	    private static boolean isWithinWorkDir(String name) {
	    	String decoded = name;
	    	try {
	    		// Decoding exposes encoded segments such as "%2e%2e"; malformed encoding such as
	    		// "%zz" throws and the name is rejected.
	    		decoded = java.net.URLDecoder.decode(name, "UTF-8");
	    	} catch (Exception e) {
	    		return false;
	    	}
	    	// Both the raw and the decoded name are split on '/' or '\', so "a/%2e%2e/b" is
	    	// rejected through its decoded form "a/../b".
	    	for (String candidate : new String[] { name, decoded }) {
	    		for (String part : candidate.split("[/\\\\]")) {
	    			if (part.equals("..")) {
	    				return false;
	    			}
	    		}
	    	}
	    	return true;
	    }
	
		  /**
	     * It creates a new user proxy from the proxy request handed over.
	     * 
	     *@param certReq proxy request
	     *@return proxy generated from the proxy request
	     */
	    private String createProxyfromCertReq(String certReq) {
	        
	        String newProxy = "";
	        byte[] p = null;
			ByteArrayInputStream bais = null;
			CertificateFactory cf = null;
			X509Certificate cert = null;
			long lifetime = 0;
	        
	        try {

	            GrDProxyGenerator proxyGen = new GrDProxyGenerator();
	    		File proxy = new File(this.proxyOutput);
	    		if(!proxy.isFile()){
	    			throw new Exception("proxy file not found at: "+ this.proxyOutput);
	    		}
	    		try{
	    			p = GrDPX509Util.getFilesBytes(proxy);	
		            bais = new ByteArrayInputStream(p);
		            cf = CertificateFactory.getInstance("X.509");
		            cert = (X509Certificate) cf.generateCertificate(bais );
		            
		            bais.close();
		            
		            Date now = new Date();
		            
		            // remaining validity of the local proxy, in hours
		            lifetime = (cert.getNotAfter().getTime() - now.getTime())/(3600*1000l) ;
	    		}catch(Exception exc){
	    			String errmsg = "an error occured while loading the local proxy  (" + this.proxyOutput + "): \n";
	    			errmsg += exc.toString();
	    			throw new Exception(errmsg);
	    		}
	    		
	    		if(lifetime < 0){
	    			throw new Exception("the local proxy has expired ("+ this.proxyOutput + ")");
	    		}
	    		// The delegated proxy gets the local proxy's remaining whole hours as its
	    		// lifetime.
	    		proxyGen.setLifetime((int)lifetime);
	            
	            // Signs the service's request with the bytes of the local proxy file and returns
	            // the result as text.
	            p = proxyGen.x509MakeProxyCert(certReq.getBytes(),p,"");
	    		newProxy = new String(p);
	        } catch (Exception e) {
				e.printStackTrace();
	            // Returns null on any error, including a missing or unreadable proxy file.
	            return null;
	        }
	        return newProxy;
	    }
	    /**
	     * Sets up the WMProxy and LB clients, and the SSL settings for them
	     */
	    private void setUpService() throws ServiceException {
	        
	        String protocol = "";

	        this.wmLocator = new WMProxyLocator();

	        // Both WMProxy stubs are bound to the same service URL.
	        this.wmClient = (WMProxyStub) this.wmLocator.getWMProxy_PortType(this.wmproxyUrl);
	        this.wmClientNew = (DelegationSoapBindingStub) this.wmLocator.getWMProxyDelegation_PortType(this.wmproxyUrl);

	        protocol = this.wmproxyUrl.getProtocol().trim();

	        // The SSL socket factory, proxy file and TLS settings are set only for an https URL.
	        if (protocol.compareTo("https") == 0) {
	            System.setProperty("axis.socketSecureFactory","org.glite.security.trustmanager.axis.AXISSocketFactory");
	            System.setProperty("gridProxyFile", this.proxyOutput);
	            System.setProperty("sslProtocol", "TLS");	            
	        }

	        // With the default settings caDir is never empty, so this property is set unless caDir
	        // is given as an empty string.
	        if (this.caDir.length() > 0) 
	            System.setProperty("sslCAFiles", this.caDir);
	        
	        
	        this.lbLocator = new LoggingAndBookkeepingLocator();
	        // The LB client is built last and is used only by getJobStatus.
	        this.lbClient = this.lbLocator.getLoggingAndBookkeeping(this.lbproxyUrl);
	    }

	    
		
}
