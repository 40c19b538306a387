/*
 * Starts with the web application, reads its init parameters into the shared ServletInitParams
 * instance, sets up the log folder and SNMP timer, then logs in to the application server and
 * stores the workstation, business unit, plant and language as servlet context attributes. init
 * calls readParams before anything reads ServletInitParams, and it starts the timer before logging
 * in so that a failed login can stop it again. The state field is 3 while login runs, 0 once login
 * completes and 2 after logout. Static helpers handle JSF navigation and logging, and set the
 * report server address in HttpProxyServlet.
 */
package obvatia.webportal.servlet;

import obvatia.api.ManifestApiDummy;
import obvatia.bl.Version;
import obvatia.bl.VersionEnum;
import obvatia.bl.applicationaccess.ReportServer;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.InvalidVersionException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.proxy.ProxyAppServer;
import obvatia.rmi.log.ClientSocketLogger;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.util.ServerConfiguration;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.model.ServletInitParams;
import obvatia.webportal.util.ABSAnnotationException;
import obvatia.webportal.util.Constants;
import obvatia.webportal.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Timer;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omnifaces.util.Faces;

/**
 * Main servlet that handle login and initialization
 *
 */
@WebServlet(
        name = "MainServlet",
        loadOnStartup = 1,
        urlPatterns = {
            "/absweb"
        },
        initParams = {
            @WebInitParam(name = "nsServer", value = "devhost.example"),
            @WebInitParam(name = "nsPort", value = "50111"),
            @WebInitParam(name = "userName", value = "ABSPORTAL"),
            @WebInitParam(name = "password", value = "CHANGE_ME"),
            @WebInitParam(name = "stationNumber", value = "11"),

            //report server info
            @WebInitParam(name = "NSReportServerHost", value = "devhost.example"),
            @WebInitParam(name = "NSReportServerHTTPPort", value = "50122"),
            @WebInitParam(name = "NSReportServerRMIPort", value = "50121"),
            
            @WebInitParam(name = "maxReportRows", value = "1000"),
            @WebInitParam(name = "documentFilePath", value = "c:\\WebDocuments\\"),
            @WebInitParam(name = "AutoCreateCustomInformationFolders", value = "false"),            
            @WebInitParam(name = "NOREVISION", value = "false"), //override revison check
            @WebInitParam(name = "DEBUGMODE", value = "false"), //skip revision check and version load
            @WebInitParam(name = "RowsPerPageForGrids", value = "5,10,15")
        })

public class MainServlet extends HttpServlet implements IAbsSnmpEnabledServlet {

    // Server list parsed from nsServer and nsPort in init; it goes both to the health-check log
    // and to the ProxyAppServer constructor.
    private transient ArrayList<ServerConfiguration> serverConfigurations;
    // Non-null only while the SNMP timer runs; stopTimers checks for null, so it can be called
    // more than once.
    private transient Timer snmpAgentTimer;
    // Set to 3 at the start of logInToAppServer, 0 when it completes and 2 by logOutFromAppServer;
    // it stays 3 if login throws.
    private int state;
    // Servlet name plus real path, e.g. "MainServlet at /srv/app", built in init.
    private String webServerName;

    /**
     * Servlet initialization and login to application server
     *
     * @param servletConfig server configuration
     * @throws javax.servlet.ServletException general exception
     */
    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        // Must run first: getInitParameter and getServletContext below depend on the stored
        // config.
        super.init(servletConfig);

        ServletInitParams servletInitParams = ServletInitParams.getInstance();

        // Fills ServletInitParams before parseAvailableServers and the report server setup read
        // from it; a malformed report server port throws UnavailableException here and ends init.
        readParams();

        serverConfigurations = ABSUtil.parseAvailableServers(servletInitParams.getNsServer(), servletInitParams.getNsPort());

        // An empty server list is only logged; init goes on, and the login attempt below decides
        // whether the servlet starts.
        if (serverConfigurations == null || 0 == serverConfigurations.size()) {
            Logger.log("Invalid server configurations found!");
            Logger.log("\tnsServer : " + servletInitParams.getNsServer());
            Logger.log("\tnsPort   : " + servletInitParams.getNsPort());
        }

        ReportServer reportServerFromConfigFile = new ReportServer();
        reportServerFromConfigFile.setHostName(servletInitParams.getReportServer());
        reportServerFromConfigFile.setPortNumber(servletInitParams.getReportServerPort());
        reportServerFromConfigFile.setRMIPortNumber(servletInitParams.getReportServerRMIPort());

        // let's try to see if there's a logs folder
        String path = this.getServletContext().getRealPath("");

        File logFolder = new File(path + File.separator + "logs");
        // A missing logs entry, or one that is a plain file, leads to a mkdir; when that fails the
        // log files go into the application root instead.
        if (!logFolder.exists() || !logFolder.isDirectory()) {
            // folder does not exists. Let's try to create it
            if (!logFolder.mkdir()) {
                // we were not able to create it. Let's use current default folder
                logFolder = new File(path);
            }
        }

        ExceptionHandler.setLogFileName(logFolder.getPath() + File.separator, "ABSSoluteWebPortal", false);
        ExceptionHandler.setWorkingMode(1);
        webServerName = getServletName() + " at " + path;
        // The timer starts before login; the failure paths below stop it again so that no SNMP
        // agent is left running.
        startTimers(path);

        String fileName = logFolder.getPath() + File.separator + "ABSHealthCheckAbsWebPortal.log";
        log("HealtchCheck log file: " + fileName);
        // The third argument is true when no initialContextFactory init parameter was given.
        ProxyAppServer.logApplicationServers(fileName, serverConfigurations, servletInitParams.getInitialContextFactory() == null, reportServerFromConfigFile);
        // Any login failure sets the context attribute to false and throws UnavailableException,
        // so the container does not put the servlet into service.
        try {
            logInToAppServer();
            this.getServletContext().setAttribute("communication_with_ABS_server_is_ok", true);
        } catch (Exception e) {
            log("Cannot connect to ABSSolute Server", e);
            this.getServletContext().setAttribute("communication_with_ABS_server_is_ok", false);
            stopTimers();
            throw new UnavailableException("Cannot connect to ABSSolute Server");
        }
    }

    /**
     * Read all parameters from init-params
     *
     * @throws UnavailableException if error occurs
     */
    private void readParams() throws UnavailableException {
        String nsServer = getInitParameter("nsServer");
        String nsPort = getInitParameter("nsPort");
        String userName = this.getServletConfig().getInitParameter("userName");
        String password = this.getServletConfig().getInitParameter("password");
        String stationNumber = this.getServletConfig().getInitParameter("stationNumber");
        String reportServer = this.getServletConfig().getInitParameter("NSReportServerHost");
        int reportServerPort = getIntInitParameter("NSReportServerHTTPPort");
        int reportServerRMIPort = getIntInitParameter("NSReportServerRMIPort");
        String documentFilePath = this.getServletConfig().getInitParameter("documentFilePath");
        String param = this.getServletConfig().getInitParameter("AutoCreateCustomInformationFolders");
        boolean autoCreateCustomInformationFolders = Boolean.valueOf(param);
        String initialContextFactory = this.getServletConfig().getInitParameter("initialContextFactory");
        String urlProvider = this.getServletConfig().getInitParameter("urlProvider");
        String rowsPerPageForGrids = this.getServletConfig().getInitParameter("RowsPerPageForGrids");
        // Only digits, commas, spaces and slashes are accepted: "5,10,15" is kept, while "5;10"
        // falls back to "10,25,50".
        if(!rowsPerPageForGrids.matches("[0-9, /,]+")){
            rowsPerPageForGrids = "10,25,50"; //Setting Default
        }

        // Failures here are only logged and leave Constants.NO_RECORDS_REPORT at its previous
        // value, unlike the report ports above, whose UnavailableException ends init.
        try {
            Constants.NO_RECORDS_REPORT = getIntInitParameter("maxReportRows");
        } catch (Exception ex) {
            Logger.log("", ex);
        }

        try {
            // When this parameter is absent or not numeric, getIntInitParameter returns 10000
            // instead of throwing.
            Constants.BI_CONTENT_HEIGHT = getIntInitParameter("BIContentFrameHeight");
        } catch (Exception ex) {
            Logger.log("", ex);
        }

        // store the params in the shared instance so other beans can read them
        ServletInitParams servletInitParams = ServletInitParams.getInstance();

        servletInitParams.setNsServer(nsServer);
        servletInitParams.setNsPort(nsPort);
        servletInitParams.setUserName(userName);
        servletInitParams.setPassword(password);
        servletInitParams.setStationNumber(stationNumber);
        servletInitParams.setReportServer(reportServer);
        servletInitParams.setReportServerPort(reportServerPort);
        servletInitParams.setReportServerRMIPort(reportServerRMIPort);
        servletInitParams.setDocumentFilePath(documentFilePath);
        servletInitParams.setAutoCreateCustomInformationFolders(autoCreateCustomInformationFolders);
        servletInitParams.setInitialContextFactory(initialContextFactory);
        servletInitParams.setUrlProvider(urlProvider);
        // NOREVISION and DEBUGMODE are kept as raw strings and parsed with Boolean.valueOf in
        // logInToAppServer, so any value other than "true" (ignoring case) means false.
        servletInitParams.setNoRevision(getInitParameter("NOREVISION"));
        servletInitParams.setDebugMode(getInitParameter("DEBUGMODE"));
        servletInitParams.setRowsPerPageForGrids(rowsPerPageForGrids);

    }

    @Override
    public void destroy() {
        // Logout runs before the timers stop and the socket logger ends; logOutFromAppServer
        // catches its own errors, so the later steps still run.
        super.destroy();
        logOutFromAppServer();
        stopTimers();
        ClientSocketLogger.getInstance().stopLogging();
    }

    // Returns the parsed value. A missing or non-numeric value makes parseInt throw
    // NumberFormatException, which gives 10000 for BIContentFrameHeight and UnavailableException
    // for every other name; any other throwable also becomes UnavailableException.
    private int getIntInitParameter(String parameterName) throws UnavailableException {
        String value = null;
        try {
            value = this.getServletConfig().getInitParameter(parameterName);
            return Integer.parseInt(value);
        } catch (NumberFormatException nEx) {
            Logger.log("Wrong format " + parameterName + value);
            if (parameterName.compareTo("BIContentFrameHeight") == 0) {
                return 10000;
            }
            throw new UnavailableException("Wrong format " + parameterName + value);
        } catch (Throwable thr) {
            Logger.log("Error getting " + parameterName);
            throw new UnavailableException("Error getting " + parameterName);
        }
    }

    // Never returns -1: a missing proxy, a thrown exception or a -1 from the server each map to 2,
    // and any other server status is passed through unchanged.
    public int getSelfTestStatus() {
        int status = -1;
        ProxyAppServer proxyAppSrv = null;

        try {
            proxyAppSrv = ProxyAppServer.getInstance();
        } catch (Exception ex) {
            status = -1;
        }

        if (proxyAppSrv != null) {
            try {
                status = proxyAppSrv.getServerSelfTestStatus();
                if (status == -1) {
                    status = 2;
                }
            } catch (Exception ex) {
                status = 2;
            }
        } else {
            status = 2;
        }
        return status;
    }

    public int getState() {
        return this.state;
    }

    public String getWebServerName() {
        return this.webServerName;
    }

    /**
     * Logout from application server
     */
    public void logOutFromAppServer() {
        // Session cleanup passes false here, unlike the true used at login; any exception is only
        // logged, and state becomes 2 whether or not logout succeeded.
        try {
            log("Finalizing MainServlet");
            ProxyAppServer proxyAppServer = ProxyAppServer.getInstance();
            proxyAppServer.getCustomerMgr().cleanUpWEBSessions(false);
            ProxyAppServer.shutdown();
            this.getServletContext().removeAttribute("KEY_PROXYAPPSERVER");
        } catch (Exception ex) {
            log("Cannot logout ABSSolute Server", ex);
        }
        this.state = 2;
    }

    /**
     * Login to application server and initialize global data
     *
     * @throws java.lang.Exception general exception
     */
    public void logInToAppServer() throws Exception {
        // State 3 stays set if any step below throws, since state is set to 0 only on the last
        // line.
        this.state = 3;
        String databaseCode;
        boolean isDevelopmentMode;
        Workstation ws;
        BusinessUnit bu;

        ServletInitParams servletInitParams = ServletInitParams.getInstance();

        log("Finding available ABSSolute Server");
        log("\tnsServer: " + servletInitParams.getNsServer());
        log("\tnsPort  : " + servletInitParams.getNsPort());

        try {
            // The constructed object is not kept; the lines below reach the connection through
            // ProxyAppServer.getInstance(). The timer is stopped before rethrowing, so the later
            // stopTimers call in init finds it already cleared.
            new ProxyAppServer(serverConfigurations, true);
        } catch (Exception e) {
            stopTimers();
            throw e;
        }

        this.getServletContext().setAttribute("KEY_PROXYAPPSERVER", ProxyAppServer.getInstance());

        boolean snmpEnabled = false;
        // A failing check counts as SNMP disabled, which stops the timer started in init.
        try {
            // if the snmp module was installed online we can investigate the SNMPAgent status
            // and in case stop investigation
            snmpEnabled = ProxyAppServer.getInstance().getAppServerMgr().isSnmpAgentEnabled();
        } catch (Exception snmpException) {
            snmpEnabled = false;
        }

        if (!snmpEnabled) {
            log("SNMP: SNMP module not available! SNMP Agent stopped!");
            stopTimers();
        }

        ProxyAppServer.getInstance().loginABSWeb(servletInitParams.getUserName(), servletInitParams.getPassword(), false, servletInitParams.getStationNumber());

        // clean up user sessions unless in development project stage on the ABS database
        databaseCode = ProxyAppServer.getInstance().getDatabaseCode();

        // Web sessions are kept only when the JSF project stage is DEVELOPMENT, compared without
        // case, and the database code equals CustomerCode.ABS; every other combination cleans them
        // up.
        isDevelopmentMode = "DEVELOPMENT".equalsIgnoreCase(getServletContext().getInitParameter("javax.faces.PROJECT_STAGE")) && CustomerCode.ABS.getCode().equals(databaseCode);
        if (!isDevelopmentMode) {
            ProxyAppServer.getInstance().getCustomerMgr().cleanUpWEBSessions(true);
        }

        ws = null;

        // A failed workstation lookup ends login with UnavailableException; the workstation
        // supplies the business unit ID, report cluster and code used below.
        try {
            ws = ProxyAppServer.getInstance().getConfigurationMgr().getWorkstation(servletInitParams.getStationNumber());
        } catch (Exception ex) {
            log("Workstation " + servletInitParams.getStationNumber() + " not found!");
            throw new UnavailableException("Workstation " + servletInitParams.getStationNumber() + " not found !");
        }

        //load bu
        bu = ProxyAppServer.getInstance().getWebPortalMgr().genericLoad(ws.getBusinessUnit().getID(), BusinessUnit.class);
        // Each load uses an ID taken from the object loaded just before it, so the business unit,
        // its plant and the plant's language must be loaded in this order.
        bu.setPlant(ProxyAppServer.getInstance().getWebPortalMgr().genericLoad(bu.getPlant().getID(), Plant.class));
        bu.getPlant().setLanguage(ProxyAppServer.getInstance().getWebPortalMgr().genericLoad(bu.getPlant().getLanguage().getID(), Language.class));

        log("Set current BU Code = " + bu.getCode() + ", ID = " + bu.getID());

        ProxyAppServer.getInstance().setCurrentBusinessUnit(bu);
        ProxyAppServer.getInstance().setCurrentLanguage(bu.getPlant().getLanguage());

        // These attributes are application-wide, shared by all sessions, and are replaced on each
        // successful login.
        this.getServletContext().setAttribute("businessUnit", bu);
        this.getServletContext().setAttribute("web_server_plant", bu.getPlant());
        this.getServletContext().setAttribute("dbcode", databaseCode);
        this.getServletContext().setAttribute("workstation", ws);

        //Setting the Report server host and port
        updateReportHostAndPort(servletInitParams.getReportServer(), servletInitParams.getReportServerPort());

        // The printing engine is configured only after the workstation and business unit are
        // known, since its cluster and logging info come from them.
        PrintingEngineManager.getInstance().setAppServer(ProxyAppServer.getInstance());
        PrintingEngineManager.getInstance().setReportServerName(servletInitParams.getReportServer());
        PrintingEngineManager.getInstance().setReportServerPort(servletInitParams.getReportServerPort());
        PrintingEngineManager.getInstance().setReportServerRMIport(servletInitParams.getReportServerRMIPort());
        PrintingEngineManager.getInstance().setWorkstationCluster(ws.getReportServerCluster());
        PrintingEngineManager.getInstance().setEngineCharset("UTF-8");
        PrintingEngineManager.getInstance().setDbLoggingInfo(new PrintingEngineManager.DbLoggingInfo(ProxyAppServer.getInstance().getSysUserProfile().getName(), ws.getCode(), bu.getCode()));

        try {
            // instantiated only for its initialization side effects
            new ManifestApiDummy();

            // In debug mode the version is neither filled nor checked, but the version attributes
            // below are still set from whatever Version currently holds.
            boolean debugMode = Boolean.valueOf(servletInitParams.getDebugMode());

            if (!debugMode) {
                Version.getInstance().fillVersionForWebModule(ProxyAppServer.getInstance().getAppServerMgr(), ExceptionHandler.getErrorLog(), getServletContext().getRealPath(""), VersionEnum.WEBPORTAL);
            }

            getServletContext().setAttribute("version", Version.getInstance().getAbsWebVersion());
            getServletContext().setAttribute("versionFull", Version.getInstance().getAbsWebVersionFull());

            if (!debugMode) {
                boolean noRevision = Boolean.valueOf(servletInitParams.getNoRevision());
                Version.getInstance().checkVersion(5, noRevision);
            }
        } catch (InvalidVersionException ex) {
            // An invalid version does not stop startup: the message, with each newline turned into
            // <br/> for display, is stored in invalidVersionFound and login still completes with
            // state 0.
            String invVersionMsg = ex.getOriginalMessage();
            log("InvalidVersion: " + invVersionMsg);
            invVersionMsg = invVersionMsg.replaceAll("\n", "<br/>");
            getServletContext().setAttribute("invalidVersionFound", invVersionMsg);
        }

        log("ABSSolute Proxy Server Connection Successful established");
        this.state = 0;
    }

    /**
     * log exception
     *
     * @param message message
     * @param throwable exception
     */
    @Override
    public void log(String message, Throwable throwable) {
        // Each message goes both to the container log and to the application Logger.
        super.log(message, throwable);
        Logger.log(message, throwable);
    }

    /**
     * log message
     *
     * @param message message
     */
    @Override
    public void log(String message) {
        super.log(message);
        Logger.log(message);
    }

    private void startTimers(String path) {
        // The servlet itself and the real path are passed as the agent's two init arguments.
        Object[] initArgs = new Object[2];
        initArgs[0] = this;
        initArgs[1] = path;
        this.snmpAgentTimer = ABSUtil.createAndScheduleSNMPTimer(ABSUtil.AbsSnmpAgentType.WEBAPP, initArgs);
    }

    private void stopTimers() {
        if (this.snmpAgentTimer != null) {
            ABSUtil.stopSNMPAgent(ABSUtil.AbsSnmpAgentType.WEBAPP);
            this.snmpAgentTimer.cancel();
            this.snmpAgentTimer = null;
        }
    }

    public ABSUtil.AbsSnmpAgentType getType() {
        return ABSUtil.AbsSnmpAgentType.WEBAPP;
    }

    /**
     * Helper method to retrieve information about AppServer's state
     *
     * @return true if all is ok
     */
    public static boolean isCommunicationOk() {
        // Only a NullPointerException from getInstance counts as failed communication; any other
        // exception propagates to the caller.
        try {
            ProxyAppServer.getInstance();
            return true;
        } catch (NullPointerException e) {
            return false;
        }
    }

    // Logs the navigation with the session ID and returns the outcome unchanged;
    // request.getSession() creates a session if none exists.
    public static String navigate(String page) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        Logger.log(session.getId() + " navigate to " + page);
        return page;
    }

    public static String navigateRedirect(String page) {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        HttpSession session = request.getSession();
        // For "home.xhtml" this returns "home.xhtml?faces-redirect=true", so JSF answers with a
        // redirect instead of a forward.
        String newPage = page + "?faces-redirect=true";
        Logger.log(session.getId() + " navigate to " + newPage);
        return newPage;
    }

    // The target page comes from the class's AbsMainPage annotation, and a class without it throws
    // ABSAnnotationException; the back_button session attribute is cleared before redirecting.
    public static String navigateRedirect(Class<?> clazz) throws ABSAnnotationException {
        AbsMainPage mainPage = clazz.getAnnotation(AbsMainPage.class);
        if (mainPage == null) {
            throw new ABSAnnotationException();
        }

        Faces.setSessionAttribute("back_button", null);

        return navigateRedirect(mainPage.value());
    }

    // Writes the full stack trace of e to the application Logger as one string; an IOException
    // while closing the writers is printed to standard error.
    public static void LogStackTrace(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.log(sw.toString());
            sw.close();
            pw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public static void LogInfo(String strMessage) {
        Logger.log(strMessage);
    }

    // Logs the message, then the exception's stack trace as a separate entry.
    public static void LogInfo(String strMessage, Exception e) {
        Logger.log(strMessage);
        LogStackTrace(e);
    }

    public static void updateReportHostAndPort(String hostName, int portNumber) {
        HttpProxyServlet.RPTSRV_HOST_AND_PORT = "http://" + hostName + ":" + portNumber;
    }
}
