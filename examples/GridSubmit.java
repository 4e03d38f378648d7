/*
 * Runs one grid job from start to finish, with the PKCS12 credential, its password, a DAG JDL file
 * and an output folder given as arguments. A GridServices is built from properties and makes a
 * proxy only when no valid one exists. The DAG's nodes are then printed, matched and submitted.
 * The job's state is read, its output fetched and the job purged; a null submit result ends the
 * run before any of those job calls.
 */
import alvero.GridServices;

import java.io.File;
import java.util.Properties;

import org.glite.wms.wmproxy.JobIdStructType;

/**
 * A caller of GridServices: makes and delegates a proxy, submits a DAG, follows it, collects its
 * output and purges it.
 *
 * java -cp "target/alvero.jar:target/lib/*" examples/GridSubmit.java USER.p12 PASSWORD DAG.jdl OUTPUT_FOLDER
 */
public class GridSubmit {
    public static void main(String[] args) throws Exception {
        String jdl = new File(args[2]).getAbsolutePath();
        File output = new File(args[3]);
        output.mkdirs();

        Properties props = new Properties();
        props.setProperty("WMProxyURL", "https://localhost:7443/glite_wms_wmproxy_server");
        props.setProperty("LBProxyURL", "https://localhost:9003");
        props.setProperty("UserCertPKCS12File", args[0]);
        // The trailing slash marks the output folder made above as the work folder, which is where
        // getJobOutput writes fetched files.
        props.setProperty("workDirURL", "file:///" + output.getAbsolutePath() + "/");

        GridServices grid = new GridServices(props);
        // An existing valid proxy is reused, so the password is only needed when a new one must be
        // built.
        if (!grid.isProxyValid())
            grid.buildProxy(args[1], "seegrid", "/seegrid", 12);
        System.out.println("proxy valid: " + grid.isProxyValid());

        System.out.println("nodes: " + grid.getDAGSubJobs(jdl));
        // jobListMatch takes the JDL text, not its path.
        grid.jobListMatch(grid.getJDLString(jdl));
        JobIdStructType job = grid.dagJobSubmit(jdl);
        // dagJobSubmit signals failure by returning null rather than throwing.
        if (job == null) {
            System.out.println("submit failed");
            return;
        }
        System.out.println("job " + job.getId() + " is " + grid.getJobStatus(job.getId()).getState());
        grid.getJobOutput(job.getId());
        grid.jobPurge(job.getId());
        System.out.println("job purged");
    }
}
